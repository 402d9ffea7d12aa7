// Stand-in for the HeyTap (OPPO) push SDK (a vendor push service): a notification the push service is about to show.
package com.heytap.msp.push.notification;

import android.graphics.drawable.Icon;
import android.os.Bundle;

public class PushNotification {
    public static class Builder {
        private int autoDelete;
        private int importantLevel;
        private String messageId;
        private String statisticData;
        private int verifyNotifyId = -1;
        private int iconRes;
        private int iconLevel;
        private Icon icon;
        private String group;
        private final Bundle extras = new Bundle();

        public Builder setAutoDelete(int autoDelete) {
            this.autoDelete = autoDelete;
            return this;
        }

        public Builder setImportantLevel(int importantLevel) {
            this.importantLevel = importantLevel;
            return this;
        }

        public Builder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public int getAutoDelete() {
            return autoDelete;
        }

        public int getImportantLevel() {
            return importantLevel;
        }

        public String getMessageId() {
            return messageId;
        }

        public String getStatisticData() {
            return statisticData;
        }

        public int getVerifyNotifyId() {
            return verifyNotifyId;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getIconLevel() {
            return iconLevel;
        }

        public Icon getIcon() {
            return icon;
        }

        public Builder addExtras(Bundle bundle) {
            extras.putAll(bundle);
            return this;
        }

        public Builder setGroup(String group) {
            this.group = group;
            return this;
        }
    }
}
