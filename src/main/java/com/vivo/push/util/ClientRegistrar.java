/*
 * Stores a context and a package name, then on start sends a ConnectCommand for that package
 * through PushManager. init must be called first, because start passes the stored context to
 * PushManager.init before sending.
 */
package com.vivo.push.util;

import android.content.Context;

import com.vivo.push.PushManager;
import com.vivo.push.command.ConnectCommand;

public final class ClientRegistrar {
    private Context context;
    private String packageName;

    public final void init(Context aContext, String aPackageName) {
        context = aContext;
        packageName = aPackageName;
    }

    public final void start() {
        ConnectCommand command = new ConnectCommand();
        command.setPackageName(packageName);
        PushManager.getInstance().init(context);
        PushManager.getInstance().sendCommand(command);
    }
}
