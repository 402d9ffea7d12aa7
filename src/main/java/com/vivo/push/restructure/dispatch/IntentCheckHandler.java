/*
 * Checks an incoming push intent before dispatch, returning 0 to pass or the code of the first
 * failed check. setNext checks in a fixed order: privacy consent, signature and extras
 * verification gated by SdkConfig, the sending package, the invoke source, and whether a receiver
 * class exists for the action. verifySignature decrypts a signed extra and compares it with an
 * expected value, and verifyExtras checks a cipher signature only when a metadata flag matches.
 * Any exception in setNext becomes 2801.
 */
package com.vivo.push.restructure.dispatch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.crypto.PushConfig2;
import com.vivo.push.restructure.ConfigManager;
import com.vivo.push.restructure.intent.IntentMessage;
import com.vivo.push.sdk.SdkConfig;
import com.vivo.push.util.ContextUtil;
import com.vivo.push.util.CryptoHelper;
import com.vivo.push.util.PackageUtils;
import com.vivo.push.util.ParamUtils;
import com.vivo.push.util.PushLogger;

import reporting.ErrorReporter;

import java.util.Arrays;
import java.util.List;

/**
 * 消息分发检查任务，检查消息意图的合法性
 */
final class IntentCheckHandler extends ChainedTask<IntentMessage> {

    /**
     * Holds only 3; a listed invoke source is rejected with 2803 when the SDK package is installed
     * and the app is not in debug mode.
     */
    private static final List<Integer> allowedTypes = Arrays.asList(3);

    public IntentCheckHandler(IntentMessage input, ResultDispatcher successor) {
        super(StringDecoder._se_v1("").intern(), input, successor);
    }

    private static int setNext(IntentMessage intentMessage) {
        final String TAG_method = StringDecoder._se_v1("").intern();

        try {
            if (!ConfigManager.getInstance().getConfig().getPushConfig().isAgreePrivacyStatement()) {
                PushLogger.info(TAG_method, StringDecoder._se_v1("").intern());
                // Without consent nothing else is checked.
                return 2809;
            }

            Intent intent = intentMessage.getIntent();

            String configValue = SdkConfig.getInstance().getConfigValue();
            // Verification runs only when the config value contains the decoded marker; when it is
            // skipped, a null intent fails at the next getStringExtra and the outer catch returns
            // 2801.
            if (!TextUtils.isEmpty(configValue)
                    && configValue.contains(StringDecoder._se_v1("").intern())
                    && (intent == null || !verifySignature(intent) || !verifyExtras(intent, intentMessage))) {
                PushLogger.warn(TAG_method, StringDecoder._se_v1("").intern());
                return 2801;
            }

            Context context = ConfigManager.getInstance().getContext();
            final String sdkPkg = context.getPackageName();
            String callActionPkg = intent.getStringExtra(StringDecoder._se_v1("").intern());

            // A missing sender extra is logged as null and rejected like a wrong one.
            if (TextUtils.isEmpty(callActionPkg) || !callActionPkg.equals(StringDecoder._se_v1("").intern())) {

                PushLogger.warn(TAG_method, StringDecoder._se_v1("").intern() + callActionPkg);
                return 2801;
            }

            int invokSource = intent.getIntExtra(StringDecoder._se_v1("").intern(), -1);
            // 第一个字段缺失时，读取备用字段
            if (invokSource < 0) {
                // -1 is the not-present default, so any negative first value falls back to the
                // second extra, which may itself give -1.
                invokSource = intent.getIntExtra(StringDecoder._se_v1("").intern(), -1);
            }
            // All three conditions must hold; in debug mode the source check never rejects.
            if (allowedTypes.contains(invokSource) && PackageUtils.isPackageInstalled(context, sdkPkg) && !PackageUtils.isDebugMode(context)) {
                PushLogger.warn(TAG_method, StringDecoder._se_v1("").intern());
                return 2803;
            }

            String intentAction = intent.getAction();
            String callbackClass = ConfigManager.getInstance().getConfig().getReceiverClass(context, intentAction);
            if (TextUtils.isEmpty(callbackClass)) {
                // 将原始任务重新分发
                PushLogger.info(TAG_method, StringDecoder._se_v1("").intern() + intentAction + StringDecoder._se_v1("").intern() + sdkPkg);
                // 设置包名后重新广播
                intent.setPackage(sdkPkg);
                // The intent is rebroadcast limited to this app's own package, and 2802 is
                // returned instead of 0.
                context.sendBroadcast(intent);
                return 2802;
            }
        } catch (Exception e) {
            PushLogger.error(TAG_method, e);
            return 2801;
        }

        return 0;
    }

    /**
     * 校验意图中包含的签名信息
     *
     * @param intent 推送意图
     */
    private static boolean verifySignature(Intent intent) {
        final String TAG_method = StringDecoder._se_v1("").intern();

        try {
            String signValue = intent.getStringExtra(StringDecoder._se_v1("").intern());
            if (!TextUtils.isEmpty(signValue)) {

                try {
                    // A decrypt failure and a mismatch with the expected value both return false.
                    String decValue = CryptoHelper.getInstance(ConfigManager.getInstance().getContext()).decrypt(signValue);
                    if (!StringDecoder._se_v1("").intern().equals(decValue)) {
                        PushLogger.warn(TAG_method, StringDecoder._se_v1("").intern() + decValue);
                        return false;
                    }
                } catch (Exception e) {
                    PushLogger.warn(TAG_method, StringDecoder._se_v1("").intern() + e.getMessage());
                    return false;
                }
            } else {

                PushLogger.warn(TAG_method, StringDecoder._se_v1("").intern());
                return false;
            }
        } catch (Exception e) {

            // This outer catch covers failures while reading the extra itself.
            PushLogger.warn(TAG_method, StringDecoder._se_v1("").intern());
            return false;
        }

        return true;
    }

    /**
     * 校验消息中包含的额外信息
     *
     * @param intent 推送意图
     */
    private static boolean verifyExtras(Intent intent, IntentMessage msg) {
        String extraName = StringDecoder._se_v1("").intern();
        String TAG = StringDecoder._se_v1("").intern();

        try {
            Context context = ConfigManager.getInstance().getContext();

            String verifyExtra = ContextUtil.getMetaData(context, extraName);
            PushLogger.info(TAG, StringDecoder._se_v1("").intern() + verifyExtra);
            // 拿到配置的值的话，进行验签
            if (TextUtils.equals(verifyExtra, StringDecoder._se_v1("").intern())) {

                // 判断是否有extra信息
                String sign = intent.getStringExtra(StringDecoder._se_v1("").intern());
                String signBody = intent.getStringExtra(StringDecoder._se_v1("").intern());

                if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(signBody)) {

                    // 进行验签
                    if (PushConfig2.getInstance().getCipher(context).verify(extraName.getBytes(StringDecoder._se_v1("").intern()),
                            ParamUtils.parse(signBody), Base64.decode(sign, Base64.NO_WRAP))) {

                        PushLogger.info(TAG, StringDecoder._se_v1("").intern());
                        return true;
                    } else {
                        PushLogger.debug(TAG, StringDecoder._se_v1("").intern() + sign + StringDecoder._se_v1("").intern() + signBody
                                + StringDecoder._se_v1("").intern() + (msg == null) + StringDecoder._se_v1("").intern() + (msg == null ? false : msg.isTrusted()));

                        // 一致则通过
                        if (msg != null && msg.isTrusted()
                                && (TextUtils.equals(sign, extraName) || TextUtils.equals(signBody, extraName))) {

                            // A failed cryptographic check still passes when the message is
                            // trusted and either extra equals extraName itself.
                            return true;
                        } else {

                            PushLogger.info(TAG, StringDecoder._se_v1("").intern());
                            return false;
                        }
                    }
                } else {

                    PushLogger.warn(TAG, StringDecoder._se_v1("").intern() + sign + StringDecoder._se_v1("").intern());
                    // Both sign and body must be non-empty; missing either fails.
                    return false;
                }
            }
        } catch (Exception e) {
            // Exceptions are sent to ErrorReporter rather than logged, and fail the check.
            ErrorReporter.report(e, new StringBuilder(StringDecoder._se_v1("").intern()), TAG);
            return false;
        }

        return true;
    }

    @Override
    public final int execute(IntentMessage input) {
        return setNext(input);
    }
}
