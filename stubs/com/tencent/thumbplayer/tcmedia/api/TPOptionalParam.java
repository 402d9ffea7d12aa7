// Stand-in for the ThumbPlayer SDK's optional player parameter.
package com.tencent.thumbplayer.tcmedia.api;

public class TPOptionalParam {
    public static final int TP_OPTIONAL_PARAM_TYPE_LONG = 2;
    public static final int TP_OPTIONAL_PARAM_TYPE_QUEUE_INT = 4;

    private int key;
    private int paramType;
    private OptionalParamLong paramLong;
    private OptionalParamQueueInt paramQueueInt;

    public TPOptionalParam buildLong(int key, long value) {
        this.key = key;
        this.paramType = TP_OPTIONAL_PARAM_TYPE_LONG;
        this.paramLong = new OptionalParamLong();
        this.paramLong.value = value;
        return this;
    }

    public TPOptionalParam buildQueueInt(int key, int[] queueValue) {
        this.key = key;
        this.paramType = TP_OPTIONAL_PARAM_TYPE_QUEUE_INT;
        this.paramQueueInt = new OptionalParamQueueInt();
        this.paramQueueInt.queueValue = queueValue;
        return this;
    }

    public int getKey() {
        return key;
    }

    public int getParamType() {
        return paramType;
    }

    public OptionalParamLong getParamLong() {
        return paramLong;
    }

    public OptionalParamQueueInt getParamQueueInt() {
        return paramQueueInt;
    }

    public static class OptionalParamLong {
        public long value;
    }

    public static class OptionalParamQueueInt {
        public int[] queueValue;
    }
}
