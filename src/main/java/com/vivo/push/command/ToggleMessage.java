/*
 * Abstract command whose writeToIntent puts the serialized command into an Intent's extras by
 * calling PushCommand.fillIntent.
 */
package com.vivo.push.command;

import android.content.Intent;

import com.vivo.push.PushCommand;

public abstract class ToggleMessage extends PushCommand {
    public ToggleMessage(int type) {
        super(type);
    }

    public final void writeToIntent(Intent intent) {
        fillIntent(intent);
    }
}
