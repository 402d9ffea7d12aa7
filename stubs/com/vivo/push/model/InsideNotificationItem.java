// Stand-in for the vivo push SDK's notification model as the push service sends it.
package com.vivo.push.model;

public class InsideNotificationItem extends UPSNotificationMessage {
    private boolean noShowOnForeground;
    private int targetType;
    private String targetContent;
    private boolean appInstallCompleteMsg;
    private String thirdPackageName;
    private boolean operateMsg;
    private String windowPeriod;
    private boolean showBigPicOnMobileNet;
    private String purePicUrl;
    private String coverUrl;
    private String iconUrl;

    public boolean isNoShowOnForeground() {
        return noShowOnForeground;
    }

    public void setNoShowOnForeground(boolean value) {
        noShowOnForeground = value;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int value) {
        targetType = value;
    }

    public String getTargetContent() {
        return targetContent;
    }

    public void setTargetContent(String value) {
        targetContent = value;
    }

    public boolean isAppInstallCompleteMsg() {
        return appInstallCompleteMsg;
    }

    public void setAppInstallCompleteMsg(boolean value) {
        appInstallCompleteMsg = value;
    }

    public String getThirdPackageName() {
        return thirdPackageName;
    }

    public void setThirdPackageName(String value) {
        thirdPackageName = value;
    }

    public boolean isOperateMsg() {
        return operateMsg;
    }

    public void setOperateMsg(boolean value) {
        operateMsg = value;
    }

    public String getWindowPeriod() {
        return windowPeriod;
    }

    public void setWindowPeriod(String value) {
        windowPeriod = value;
    }

    public boolean isShowBigPicOnMobileNet() {
        return showBigPicOnMobileNet;
    }

    public void setShowBigPicOnMobileNet(boolean value) {
        showBigPicOnMobileNet = value;
    }

    public String getPurePicUrl() {
        return purePicUrl;
    }

    public void setPurePicUrl(String value) {
        purePicUrl = value;
    }

    public void clearPurePicUrl() {
        purePicUrl = null;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String value) {
        coverUrl = value;
    }

    public void clearCoverUrl() {
        coverUrl = null;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String value) {
        iconUrl = value;
    }
}
