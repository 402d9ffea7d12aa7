/*
 * Routes a push command to the client app after per-command checks. handle resolves the ClientInfo
 * for the configured client mode, lets the switch report errors or do side work for some command
 * ids, then passes the command to PushLauncher.sendMessage for that client's package. A blocked
 * client gets a ReservedCommand instead, while a missing client or a nonzero error code stops
 * delivery.
 */
package com.vivo.push.handler;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PushCommandTask;
import com.vivo.push.PushManager;
import com.vivo.push.command.BaseCommand;
import com.vivo.push.command.CountMessage;
import com.vivo.push.command.ReservedCommand;
import com.vivo.push.starter.PushLauncher;
import com.vivo.push.model.ClientInfo;
import com.vivo.push.restructure.ConfigManager;
import com.vivo.push.util.ClientRegistrar;
import com.vivo.push.util.CommandUtils;
import com.vivo.push.util.PackageUtils;
import com.vivo.push.util.PushLogger;
import com.vivo.push.util.ServiceHelper;

final class CommandHandler extends PushCommandTask {

    public CommandHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void handle(PushCommand oldPushCommand) {
        String startActivityErrorMsg = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        // Without a context or a command nothing can be resolved or sent, so both cases only log
        // and return.
        if (this.context == null) {
            PushLogger.debug(tag, startActivityErrorMsg + oldPushCommand + StringDecoder._se_v1("").intern());
            return;
        } else if (oldPushCommand == null) {
            PushLogger.debug(tag, StringDecoder._se_v1("").intern());
            return;
        } else {
            ClientInfo clientInfo = PackageUtils.getClientInfo(this.context, ConfigManager.getInstance().getClientMode());
            switch (oldPushCommand.getCommandId()) {
                // Only logs the count carried by the CountMessage; the command is still forwarded
                // below.
                case 2011:
                    PushLogger.debug(tag, StringDecoder._se_v1("").intern() + ((CountMessage) oldPushCommand).getCount());
                    break;
                case 2009:
                    // Only in debug logging mode: clears all cached config and restarts client
                    // registration and the service helper; otherwise the command is just
                    // forwarded.
                    if (PushLogger.isDebug()) {
                        PushManager.getInstance();
                        ConfigManager.getInstance().getCache().clearAll();
                        ClientRegistrar commandSender = new ClientRegistrar();
                        commandSender.init(this.context, StringDecoder._se_v1("").intern());
                        commandSender.start();
                        new ServiceHelper(this.context).start();
                        break;
                    }
                    break;
                case 2002:
                case 2003:
                case 2004:
                case 2005:
                    // For these ids a known, unblocked client gets the command's error code
                    // checked; a nonzero code is reported against the token and delivery ends
                    // here.
                    if (clientInfo != null && !clientInfo.isBlocked()) {
                        BaseCommand baseCommand = (BaseCommand) oldPushCommand;
                        int errorCode = CommandUtils.getErrorCode(baseCommand);
                        if (errorCode != 0) {
                            PushManager.getInstance().handleError(baseCommand.getToken(), errorCode);
                            return;
                        }
                    } else {
                        // A missing or blocked client reports 1005 and falls through, so a blocked
                        // one also reports 1004 below and a missing one stops at the null check.
                        PushManager.getInstance().handleError(((BaseCommand) oldPushCommand).getToken(), 1005);
                        break;
                    }
                    break;
                default:
                    break;
            }
            if (clientInfo == null) {
                PushLogger.debug(tag, startActivityErrorMsg + oldPushCommand + StringDecoder._se_v1("").intern());
                return;
            }
            String packageName = clientInfo.getPackageName();
            // 应用被屏蔽时改为下发保留命令
            if (clientInfo.isBlocked()) {
                // The cast sits inside the try because commands that are not BaseCommand instances
                // can reach this point; the failure is printed and the replacement still happens.
                try {
                    PushManager.getInstance().handleError(((BaseCommand) oldPushCommand).getToken(), 1004);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Blocked clients receive a ReservedCommand in place of the original, so the
                // original payload never reaches them.
                oldPushCommand = new ReservedCommand();

                PushLogger.debug(tag, startActivityErrorMsg + oldPushCommand + StringDecoder._se_v1("").intern());
            }

            PushLauncher.sendMessage(this.context, packageName, oldPushCommand);
        }
    }
}
