/*
 * Runnable that resends one target through PushManager, as a RegIdsCommand when the type is 3 and
 * as a StringListCommand for any other type.
 */
package com.vivo.push.restructure.dispatch;

import com.vivo.push.PushManager;
import com.vivo.push.command.RegIdsCommand;
import com.vivo.push.command.StringListCommand;

import java.util.ArrayList;
import java.util.Collections;

final class ReplayTask implements Runnable {
    private final int type;
    private final String target;

    public ReplayTask(CallbackHandler handler, int aType, String aTarget) {
        type = aType;
        target = aTarget;
    }

    @Override
    public final void run() {
        // Copied into a mutable ArrayList holding exactly one element, the target, even when the
        // target is null.
        ArrayList<String> targets = new ArrayList<>(Collections.singletonList(target));
        PushManager.getInstance().sendCommand(type == 3 ? new RegIdsCommand(false, null, targets) : new StringListCommand(false, null, targets));
    }
}
