/*
 * Hands an incoming push message to the app's callback. execute delegates to setNext, which builds
 * the callback by reflection in runTask. It then either returns a sync message to RequestQueue,
 * rejects an alias or tag target that does not match current state while scheduling a ReplayTask,
 * or passes the intent and callback to PushManager.handleIntent, whose int becomes the result.
 */
package com.vivo.push.restructure.dispatch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushManager;
import com.vivo.push.restructure.ConfigManager;
import com.vivo.push.restructure.intent.IntentMessage;
import com.vivo.push.restructure.request.RequestQueue;
import com.vivo.push.sdk.PushMessageCallback;
import com.vivo.push.util.ExecutorHelper;
import com.vivo.push.util.PushLogger;

/**
 * 消息绑定任务，将消息映射到具体业务模块进行处理
 */
final class CallbackHandler extends ChainedTask<IntentMessage> {

    public CallbackHandler(IntentMessage input, ResultDispatcher successor) {
        super(StringDecoder._se_v1("").intern(), input, successor);
    }

    private int setNext(IntentMessage intentMessage) {

        // 构造消息回调实例.
        final PushMessageCallback callback = runTask(intentMessage);
        // check if the callback is available
        if (null == callback) {

            // A null message also ends here: runTask dereferences it inside its try, so the
            // failure is caught there and null comes back.
            return 2804;
        }
        int errorCode = 0;
        // 如果是同步消息，放回请求队列
        if (intentMessage != null && intentMessage.isSync()) {

            // A sync message is not delivered to the callback here; 0 reports the requeue as
            // success.
            RequestQueue.getInstance().add(intentMessage);
            return 0;
        } else {
            // alias or tag mismatch: schedule a replay and report the error
            if (intentMessage != null) {
                int type = intentMessage.getType();
                String target = intentMessage.getTarget();

                if (type == 3) {

                    String currentAlias = PushManager.getInstance().getPushToken();
                    // An empty push token counts as a mismatch, so with no token every type 3
                    // message yields 2810.
                    if (TextUtils.isEmpty(currentAlias) || !TextUtils.equals(currentAlias, target)) {
                        errorCode = 2810;
                    }

                } else if (type == 4) {

                    PushManager.getInstance();
                    // For example, target "news" with tags {"sports"} gives 2811.
                    if (!PushManager.getTags().contains(target)) {
                        errorCode = 2811;
                    }
                }

                if (errorCode != 0) {
                    // The replay runs on the executor, so the code returns without waiting for it.
                    ExecutorHelper.getInstance().execute(new ReplayTask(this, type, target));
                    return errorCode;
                }
            }
            try {
                // 进行消息的分发和业务处理
                return PushManager.getInstance().handleIntent(intentMessage.getIntent(), callback);
            } catch (Exception e) {
                // Any exception from handleIntent or getIntent collapses to 2808.
                return 2808;
            }
        }
    }

    /**
     * 构造消息的业务处理回调实例
     *
     * @param message 推送消息
     * @return 推送业务处理回调实例
     */
    private static PushMessageCallback runTask(IntentMessage message) {

        PushMessageCallback callback = null;
        try {
            Context context = ConfigManager.getInstance().getContext();
            Intent intent = message.getIntent();

            String callbackClass = ConfigManager.getInstance().getConfig().getReceiverClass(context, intent.getAction());

            // The configured class must be a PushMessageCallback with a public no-argument
            // constructor, or the exception is logged and null returned.
            callback = (PushMessageCallback) Class.forName(callbackClass).getConstructor().newInstance();

        } catch (Exception e) {

            PushLogger.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        }

        return callback;
    }

    @Override
    public final int execute(IntentMessage input) {

        return setNext(input);
    }
}
