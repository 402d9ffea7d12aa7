/*
 * Registry of client info builders held in a concurrent map. Its validation step checks that a
 * message, its package name and the chained session are all present, logging and returning at the
 * first one that is missing.
 */
package com.vivo.push.restructure.dispatch;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.restructure.intent.IntentMessage;
import com.vivo.push.util.PushLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ClientInfoRegistry implements ClientRegistry {

    /**
     * A ConcurrentHashMap, so different threads can read and write it without external locking.
     */
    private Map<String, ClientInfoBuilder> clientInfos;

    public ClientInfoRegistry() {
        clientInfos = new ConcurrentHashMap<>();
    }

    @Override
    public final void validateRegistration(IntentMessage msg, ChainedTask session) {
        if (msg == null) {
            PushLogger.info(StringDecoder._se_v1("").intern());
            return;
        }
        String pkgName = msg.getPackageName();
        if (TextUtils.isEmpty(pkgName)) {
            PushLogger.info(StringDecoder._se_v1("").intern());
            return;
        }
        if (session == null) {
            PushLogger.info(StringDecoder._se_v1("").intern());
            return;
        }
    }
}
