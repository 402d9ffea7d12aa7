/*
 * Relays push events (message received, message revoked, notification clicked) from the push SDK
 * to native code through a pointer given at construction. A zero pointer is logged as an error and
 * kept. Each override then checks it and skips its native call, so nothing is forwarded for that
 * listener.
 */
package com.tencent.qcloud.tim.push.ue;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.qcloud.tim.push.TIMPushListener;
import com.tencent.qcloud.tim.push.TIMPushMessage;
import com.tencent.qcloud.tim.push.utils.TIMPushLog;

public class UEPushListener extends TIMPushListener {
    /**
     * Passed back unchanged as the first argument of each native method so native code can find
     * its own receiver.
     */
    private long nativePtr;
    public UEPushListener(long ptr){
        if(ptr==0){
            TIMPushLog.e(StringDecoder._se_v1("").intern(),StringDecoder._se_v1("").intern());
        }
        nativePtr=ptr;
    }
    @Override
    public void onRecvPushMessage(TIMPushMessage msg) {
        if(nativePtr!=0) {
            nativeOnRecvPushMessage(nativePtr, msg);
        }
    }

    @Override
    public void onRevokePushMessage(String msgID) {
        if(nativePtr!=0){
            nativeOnRevokePushMessage(nativePtr,msgID);
        }
    }

    @Override
    public void onNotificationClicked(String ext) {
        if(nativePtr!=0){
            nativeOnNotificationClicked(nativePtr,ext);
        }

    }

    private native void nativeOnRecvPushMessage(long ptr,TIMPushMessage msg);
    private native void nativeOnRevokePushMessage(long ptr,String msgID);
    private native void nativeOnNotificationClicked(long ptr,String ext);

};
