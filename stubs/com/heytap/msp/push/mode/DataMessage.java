// Stand-in for the HeyTap (OPPO) push SDK (a vendor push service): a message as its statistics report it.
package com.heytap.msp.push.mode;

public class DataMessage {
    private final String packageName;
    private final String messageId;
    private String statisticsExtra;

    public DataMessage(String packageName, String messageId) {
        this.packageName = packageName;
        this.messageId = messageId;
    }

    public void setStatisticsExtra(String statisticsExtra) {
        this.statisticsExtra = statisticsExtra;
    }

    @Override
    public String toString() {
        return packageName + "/" + messageId + " " + statisticsExtra;
    }
}
