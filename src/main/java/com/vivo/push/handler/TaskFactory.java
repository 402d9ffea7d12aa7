/*
 * Maps integer command types to empty command objects and maps a received command to the task that
 * handles it. Both switches use the same type codes, so a type added to one needs a matching case
 * in the other. Unknown types give null from both, and every outbound command is wrapped in a
 * CommandHandler whatever its type.
 */
package com.vivo.push.handler;

import com.vivo.push.PushCommand;
import com.vivo.push.PushCommandTask;
import com.vivo.push.command.CounterCommand;
import com.vivo.push.command.IdMessage;
import com.vivo.push.command.InsideNotificationMessage;
import com.vivo.push.command.IntPairCommand;
import com.vivo.push.command.MultiStringCommand;
import com.vivo.push.command.NotificationMessage;
import com.vivo.push.command.PassThroughMessage;
import com.vivo.push.command.SimpleCommand;
import com.vivo.push.command.StringListMessage;

public final class TaskFactory {
    private TaskFactory() {
    }

    /**
     * Returns null for any unlisted type, so callers must check the result; for example
     * createCommand(2003) returns a StringListMessage built with 2003.
     */
    public static PushCommand createCommand(int type) {
        switch (type) {
            case 3:
                return new PassThroughMessage();
            case 4:
                return new InsideNotificationMessage();
            case 5:
                return new NotificationMessage();
            case 9:
                return new SimpleCommand();
            case 12:
                return new IntPairCommand();
            case 20:
                return new IdMessage();
            // Types 2002 to 2005 share one class, which receives the original type as its
            // constructor argument.
            case 2002:
            case 2003:
            case 2004:
            case 2005:
                return new StringListMessage(type);
            case 2006:
            case 2007:
                return new MultiStringCommand(type);
            case 2016:
                return new CounterCommand();
            default:
                return null;
        }
    }

    /**
     * Dispatches on getCommandType(), so a command from createCommand(5) leads here to a
     * SkipTypeHandler. A null command throws NullPointerException, and an unknown type returns
     * null.
     */
    public static PushCommandTask createReceiveTask(PushCommand command) {
        switch (command.getCommandType()) {
            case 3:
                return new TransmissionMessageTask(command);
            case 4:
                return new NotificationMessageTask(command);
            case 5:
                return new SkipTypeHandler(command);
            case 9:
                return new PackageResetHandler(command);
            case 12:
                return new ComponentToggleHandler(command);
            case 20:
                return new IdMessageHandler(command);
            case 2002:
            case 2003:
            case 2004:
            case 2005:
                return new TagSyncHandler(command);
            case 2006:
            case 2007:
                return new CommandResultHandler(command);
            case 2016:
                return new LogCountTask(command);
            default:
                return null;
        }
    }

    /**
     * Ignores the command's type, so every outbound command is handled the same way.
     */
    public static PushCommandTask createSendTask(PushCommand command) {
        return new CommandHandler(command);
    }
}
