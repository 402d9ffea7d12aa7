/*
 * Reads a command's status as its error code, with no mapping applied.
 */
package com.vivo.push.util;

import com.vivo.push.command.BaseCommand;

public final class CommandUtils {
    private CommandUtils() {
    }

    public static int getErrorCode(BaseCommand command) {
        return command.getStatus();
    }
}
