/*
 * Records how far past its expire time a message was when this stage was built; execute does
 * nothing, and toJson stores that overshoot as the cost time before serializing.
 */
package com.vivo.push.restructure.dispatch;

import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.restructure.intent.IntentMessage;

/**
 * 消息分发回流任务，统计消息最后达到的时间
 */
final class ElapsedTimeHandler extends ChainedTask<IntentMessage> {

    private long elapsedOffset;

    public ElapsedTimeHandler(IntentMessage input, ResultDispatcher successor) {
        super(StringDecoder._se_v1("").intern(), input, successor);

        elapsedOffset = 0;
        long now = SystemClock.elapsedRealtime();
        long expireTime = input.getExpireTime();
        if (expireTime > 0 && now > expireTime) {

            // For example, expireTime 5000 and now 5300 give 300; an expireTime of 0, or one not
            // yet passed, leaves 0.
            elapsedOffset = now - expireTime;
        }
    }

    @Override
    public final int execute(IntentMessage input) {

        return 0;
    }

    @Override
    public final synchronized String toJson() {

        setCostTime(elapsedOffset);
        return super.toJson();
    }
}
