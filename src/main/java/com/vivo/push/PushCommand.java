/*
 * Base for push commands that serialize themselves into a MessageBundle. Subclasses implement
 * write and read, and fillBundle and readFrom wrap them with the shared command-type and
 * package-name keys. fillIntent builds a fresh bundle, fills it, and copies it into an Intent's
 * extras.
 */
package com.vivo.push;

import android.content.Intent;
import android.os.Bundle;

public abstract class PushCommand {
    public static final String KEY_COMMAND = "command";
    public static final String KEY_PACKAGE = "package";
    public static final String KEY_TARGET = "target";

    private final int commandType;
    private String packageName;

    public PushCommand(int type) {
        commandType = type;
    }

    public abstract void write(MessageBundle bundle);

    public abstract void read(MessageBundle bundle);

    public final int getCommandType() {
        return commandType;
    }

    /**
     * Returns the same value as getCommandType.
     */
    public final int getCommandId() {
        return commandType;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final void setPackageName(String name) {
        packageName = name;
    }

    public boolean isCosMv() {
        return false;
    }

    public final void fillBundle(MessageBundle bundle) {
        // write runs first, so the command type and package name put afterwards override any
        // values write stored under those keys.
        write(bundle);
        bundle.putInt(KEY_COMMAND, commandType);
        // A null package name leaves that key absent, or as write left it.
        if (packageName != null) {
            bundle.putString(KEY_PACKAGE, packageName);
        }
    }

    public final void fillIntent(Intent intent) {
        MessageBundle bundle = new MessageBundle(null, null, new Bundle());
        fillBundle(bundle);
        intent.putExtras(bundle.getBundle());
    }

    public final void readFrom(MessageBundle bundle) {
        // The package name is restored before read, so subclass code in read can already see it.
        packageName = bundle.getString(KEY_PACKAGE);
        read(bundle);
    }
}
