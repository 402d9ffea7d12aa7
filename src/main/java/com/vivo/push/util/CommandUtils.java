package com.vivo.push.util;

import android.text.TextUtils;

import com.vivo.push.command.BaseCommand;

public final class CommandUtils {
    private CommandUtils() {
    }

    public static int getErrorCode(BaseCommand command) {
        return TextUtils.isEmpty(command.getToken()) ? 0 : 0;
    }
}
