/*
 * Shared base for push command handlers, which run as PushCommandTask and use its context. It
 * holds a status code and a message callback that are set from outside. It also offers helpers for
 * subclasses: the common request parameter map, a result code from the user's arrival callback,
 * and a Base64 signature check of a string against a public key.
 */
package com.vivo.push.handler;

import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PushCommandTask;
import com.vivo.push.PushManager;
import com.vivo.push.model.NotifyArriveCallbackByUser;
import com.vivo.push.restructure.ConfigManager;
import com.vivo.push.sdk.PushMessageCallback;
import com.vivo.push.util.ContextUtil;
import com.vivo.push.util.ParamUtils;
import com.vivo.push.util.PushLogger;

import java.security.PublicKey;
import java.util.HashMap;

public abstract class BaseHandler extends PushCommandTask {
    /**
     * Status code, 0 until setStatus changes it; nothing in this class reads it besides getStatus.
     */
    private int status = 0;
    /**
     * Null until setCallback is called.
     */
    protected PushMessageCallback callback;

    public BaseHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

    /**
     * 设置状态码
     */
    public final void setStatus(int code) {
        this.status = code;
    }

    /**
     * 获取状态码
     */
    public final int getStatus() {
        return this.status;
    }

    /**
     * 生成请求参数
     */
    public final HashMap<String, String> buildParams(long requestId) {
        // A new map is built on each call, so callers may add their own entries; the request id is
        // always put, in decimal form.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(StringDecoder._se_v1("").intern(), String.valueOf(requestId));
        String regId = ConfigManager.getInstance().getCache().getRegId();
        // The registration id is left out entirely when the cache holds none or an empty one,
        // rather than sent as an empty value.
        if (!TextUtils.isEmpty(regId)) {
            map.put(StringDecoder._se_v1("").intern(), regId);
        }
        // Adds the version code of the host app's own package, looked up through the task's
        // context.
        map.put(StringDecoder._se_v1("").intern(), String.valueOf(ContextUtil.getVersionCode(this.context, this.context.getPackageName())));
        return map;
    }

    /**
     * 检查用户的送达回调是否拦截消息
     */
    public final int checkNotifyArrive(NotifyArriveCallbackByUser notifyArriveCallbackByUser) {
        String logPrefix = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        // A missing callback result and an explicit intercept both log a warning and return
        // distinct nonzero codes; 0 means the notification may go ahead.
        if (notifyArriveCallbackByUser == null) {
            PushLogger.warn(tag, logPrefix + this.context.getPackageName() + StringDecoder._se_v1("").intern());
            PushLogger.logToClient(this.context, StringDecoder._se_v1("").intern());
            return 2163;
        } else if (notifyArriveCallbackByUser.isIntercept()) {
            PushLogger.warn(tag, logPrefix + this.context.getPackageName() + StringDecoder._se_v1("").intern());
            PushLogger.logToClient(this.context, StringDecoder._se_v1("").intern());
            return 2120;
        } else {
            return 0;
        }
    }

    /**
     * 设置消息接收监听器
     */
    public final void setCallback(PushMessageCallback callback) {
        this.callback = callback;
    }

    /**
     * 验证签名
     */
    public final boolean verifySignature(PublicKey publicKey, String packageName, String signature) {
        String logPrefix = StringDecoder._se_v1("").intern();
        boolean checkEnabled = PushManager.getInstance().isSignatureCheckEnabled();
        String tag = StringDecoder._se_v1("").intern();
        // When signature checking is switched off in PushManager every input passes, even a null
        // key or empty strings.
        if (!checkEnabled) {
            PushLogger.debug(tag, StringDecoder._se_v1("").intern());
            return true;
        } else if (publicKey == null) {
            PushLogger.debug(tag, StringDecoder._se_v1("").intern());
            return false;
        } else if (TextUtils.isEmpty(packageName)) {
            PushLogger.debug(tag, StringDecoder._se_v1("").intern());
            return false;
        } else if (TextUtils.isEmpty(signature)) {
            PushLogger.debug(tag, StringDecoder._se_v1("").intern());
            return false;
        } else {
            // Decodes the signature with flag 2 (Base64.NO_WRAP) and verifies it over the bytes of
            // packageName; any exception, such as malformed Base64 or an unsupported charset, is
            // logged and counts as a failed check.
            try {
                PushLogger.debug(tag, packageName.hashCode() + StringDecoder._se_v1("").intern() + signature);
                if (ParamUtils.verify(packageName.getBytes(StringDecoder._se_v1("").intern()), publicKey, Base64.decode(signature, 2))) {
                    PushLogger.debug(tag, StringDecoder._se_v1("").intern());
                    return true;
                } else {
                    PushLogger.debug(tag, logPrefix.concat(packageName));
                    PushLogger.logErrorToClient(this.context, logPrefix.concat(packageName));
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                PushLogger.debug(tag, StringDecoder._se_v1("").intern());
                return false;
            }
        }
    }
}
