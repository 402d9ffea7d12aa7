// Stand-in for the Tencent TIMPush SDK (a push service): its entry object.
package com.tencent.qcloud.tim.push;

public class TIMPushEntry {
    private static final TIMPushEntry INSTANCE = new TIMPushEntry();

    public static TIMPushEntry getInstance() {
        return INSTANCE;
    }
}
