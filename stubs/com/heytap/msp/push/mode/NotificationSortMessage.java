// Stand-in for the HeyTap (OPPO) push SDK (a vendor push service): a notification as the sorting weighs it.
package com.heytap.msp.push.mode;

public class NotificationSortMessage {
    private final String messageId;
    private final int importantLevel;
    private final int autoDelete;
    private final boolean mcs;
    private final long postTime;
    private final int notifyId;
    private final String statisticData;
    private String group;

    public NotificationSortMessage(String messageId, int importantLevel, int autoDelete, boolean mcs, long postTime,
            String statisticData) {
        this(messageId, importantLevel, autoDelete, mcs, postTime, 0, statisticData);
    }

    public NotificationSortMessage(String messageId, int importantLevel, int autoDelete, boolean mcs, long postTime,
            int notifyId, String statisticData) {
        this.messageId = messageId;
        this.importantLevel = importantLevel;
        this.autoDelete = autoDelete;
        this.mcs = mcs;
        this.postTime = postTime;
        this.notifyId = notifyId;
        this.statisticData = statisticData;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getImportantLevel() {
        return importantLevel;
    }

    public int getAutoDelete() {
        return autoDelete;
    }

    public boolean isMcs() {
        return mcs;
    }

    public long getPostTime() {
        return postTime;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getStatisticData() {
        return statisticData;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
