// Stand-in for the LiteAV SDK's licence holder: no licence is held here, so there is no licensed app id.
package com.tencent.liteav.sdk.common;

public class HouseBuilder {
    private static final HouseBuilder INSTANCE = new HouseBuilder();

    public static HouseBuilder getInstance() {
        return INSTANCE;
    }

    public String getAppId() {
        return "";
    }

    public enum CheckResult {
        OK(0),
        NO_LICENSE(-1);

        public final int value;

        CheckResult(int value) {
            this.value = value;
        }
    }
}
