/*
 * Forwards a push-SDK callback's success or error result to native code, using a native pointer
 * handed in at construction. A zero pointer is logged as an error but still stored, and both
 * callbacks then skip the native call.
 */
package com.tencent.qcloud.tim.push.ue;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.qcloud.tim.push.TIMPushCallback;
import com.tencent.qcloud.tim.push.utils.TIMPushLog;

public class UEPushCallback<T> extends TIMPushCallback<T> {
    /**
     * Zero means no native target, and every callback below checks this before crossing into
     * native code.
     */
    private long nativePtr;

    public UEPushCallback(long ptr){
        if(ptr==0){
            TIMPushLog.e(StringDecoder._se_v1("").intern(),StringDecoder._se_v1("").intern());
        }
        this.nativePtr=ptr;

    }
    @Override
    public void onError(int code, String desc,T arg) {
        if(nativePtr!=0){
            nativeOnError(nativePtr,code,desc,arg);
        }
    }

    @Override
    public void onSuccess(T arg) {
        if(nativePtr!=0){
            nativeOnSuccess(nativePtr,arg);
        }

    }

    /**
     * The native side receives the result as a plain Object whatever T is.
     */
    private native void nativeOnError(long nativePtr, int code,String desc,Object arg);
    private native void nativeOnSuccess(long nativePtr,Object arg);
};
