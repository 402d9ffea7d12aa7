/*
 * Pairs the package name of an intent message with a registration id and turns the pair into a
 * StringPairCommand, refusing when either half is missing.
 */
package com.vivo.push.restructure.dispatch;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.command.StringPairCommand;
import com.vivo.push.restructure.intent.IntentMessage;
import com.vivo.push.util.PushLogger;

final class ClientInfoBuilder {

    private String packageName;
    private String regId;

    public ClientInfoBuilder(IntentMessage msg, String id) {
        if (msg != null) {
            packageName = msg.getPackageName();
        }
        regId = id;
    }
    public final StringPairCommand build() {
        // A null message at construction leaves the package name null, so build logs both values
        // and returns null rather than a half-filled command.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(regId)) {
            PushLogger.info(StringDecoder._se_v1("").intern() + packageName
                    + StringDecoder._se_v1("").intern() + regId);
            return null;
        } else {
            return new StringPairCommand(packageName, regId);
        }
    }

}
