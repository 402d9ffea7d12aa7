/*
 * Handles a reset command by logging this app's package name under a decoded tag and then clearing
 * the PushPrefs instance for the handler's context.
 */
package com.vivo.push.handler;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.util.PushPrefs;

final class PackageResetHandler extends BaseHandler {

    public PackageResetHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void handle(PushCommand pushCommand) {
        String str = StringDecoder._se_v1("")
                .intern();
        // The log line is a decoded prefix followed by the package name.
        String sb = new StringBuilder(str).append(this.context.getPackageName())
                .toString();
        com.vivo.push.util.PushLogger
                .debug(StringDecoder._se_v1("")
                        .intern(), sb);
        PushPrefs prefs = PushPrefs.getInstance(this.context);
        prefs.clear();
    }
}
