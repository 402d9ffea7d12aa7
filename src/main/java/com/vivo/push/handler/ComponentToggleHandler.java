/*
 * Applies an enable, disable or default state to one of this app's own services and one of its own
 * broadcast receivers, chosen by the two integers of an incoming command. handle first returns
 * when running in the process named after the package, then logs the pair. start selects the
 * service state and end the receiver state: 2 disables, 1 enables, 0 restores the manifest
 * default, and any other value leaves that component untouched. Each branch resolves components by
 * a decoded intent action limited to this package, acts only on the first match and writes a new
 * state only when it differs from the current one. queryReceivers supplies the receiver list for
 * every end branch.
 */
package com.vivo.push.handler;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommandTask;
import com.vivo.push.PushCommand;
import com.vivo.push.command.IntPairCommand;
import com.vivo.push.util.PackageUtils;

import java.util.List;

/*
 * 广播、服务的启用禁用处理
 */
final class ComponentToggleHandler extends PushCommandTask {
    public ComponentToggleHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

    /**
     * 查询本应用内的广播接收器, 第一次查询无结果时用另一个动作再查询一次
     *
     * @param context 上下文
     * @return 广播接收器列表, 可能为 null
     */
    private static List<ResolveInfo> queryReceivers(Context context) {
        // The action comes from a decoded string, and the same build, query and fallback steps are
        // repeated below with a second decoded action.
        Intent intent = new Intent(
                StringDecoder._se_v1("")
                        .intern());
        // Limiting the intent to this package keeps other apps' receivers out of the result, so
        // the class name taken later always belongs to this app's own ComponentName.
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> receivers = null;
        try {
            // MATCH_DISABLED_COMPONENTS is needed so a receiver that was already disabled is still
            // found and can be enabled or reset again; any exception leaves receivers null.
            receivers = context.getPackageManager()
                    .queryBroadcastReceivers(intent, PackageManager.MATCH_DISABLED_COMPONENTS | PackageManager.GET_RESOLVED_FILTER);
        } catch (Exception e) {
            // 查询失败时忽略, 按无结果处理
        }
        // Both null and empty count as no result and trigger the second query; if that one also
        // fails or finds nothing, the caller gets null or an empty list and logs an error.
        if (receivers == null || receivers.size() <= 0) {
            Intent intent2 = new Intent(
                    StringDecoder._se_v1("")
                            .intern());
            intent2.setPackage(context.getPackageName());
            try {
                receivers = context.getPackageManager()
                        .queryBroadcastReceivers(intent2, PackageManager.MATCH_DISABLED_COMPONENTS | PackageManager.GET_RESOLVED_FILTER);
            } catch (Exception e) {
                // 查询失败时忽略, 返回已有结果
            }
        }
        // If the second query threw, this still returns whatever the first query produced.
        return receivers;
    }

    @Override
    public final void handle(PushCommand pushCommand) {
        // For example, with package "pkg" the process "pkg" returns here, while a process named
        // "pkg:remote" goes on to change component states.
        String processName = PackageUtils.getCurrentProcessName(this.context);
        // 与包名一致时不做处理
        if (this.context.getPackageName().equals(processName)) {
            return;
        }
        // The cast assumes the command is always an IntPairCommand; any other type throws
        // ClassCastException before anything is changed.
        IntPairCommand intPairCommand = (IntPairCommand) pushCommand;
        int start = intPairCommand.getStart();
        int end = intPairCommand.getEnd();
        // The debug line is a decoded prefix, start, a second decoded piece, then end, so start 1
        // and end 2 log the prefix, "1", the piece and "2".
        String sb =
                new StringBuilder(StringDecoder._se_v1("")
                        .intern())
                        .append(start)
                        .append(StringDecoder._se_v1("")
                                .intern())
                        .append(end)
                        .toString();
        String tag =
                StringDecoder._se_v1("")
                        .intern();
        com.vivo.push.util.PushLogger.debug(tag, sb);
        // Shared by both "already default" branches below, for the service and for the receiver.
        String defaultStateMessage = StringDecoder._se_v1("")
                .intern();
        // One action string serves all three service branches, so each of them resolves the same
        // service.
        String serviceAction = StringDecoder._se_v1("")
                .intern();
        // 服务控制
        if (start == 2) {
            // 禁用服务
            Intent intent = new Intent(serviceAction);
            // As in queryReceivers, the package limit keeps the resolved class inside this app;
            // unlike there, a package manager exception here is not caught and leaves handle.
            intent.setPackage(context.getPackageName());
            List<ResolveInfo> resolveInfos = context.getPackageManager()
                    .queryIntentServices(intent, PackageManager.MATCH_DISABLED_COMPONENTS | PackageManager.GET_RESOLVED_FILTER);
            if (resolveInfos != null && resolveInfos.size() > 0) {
                // Only the first resolved service is managed; any further matches are ignored.
                ResolveInfo next = resolveInfos.get(0);
                PackageManager packageManager = context.getPackageManager();
                ComponentName componentName = new ComponentName(context, next.serviceInfo.name);
                // The values 2, 1 and 0 used for start and end equal DISABLED, ENABLED and DEFAULT
                // in PackageManager, so each branch targets the constant with the same number.
                // Checking first skips a needless write when the service is already disabled.
                if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                    // DONT_KILL_APP lets the change apply without the system stopping this app's
                    // process.
                    packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                    com.vivo.push.util.PushLogger.debug(tag,
                            StringDecoder._se_v1("")
                                    .intern());
                } else {
                    com.vivo.push.util.PushLogger.debug(tag,
                            StringDecoder._se_v1("")
                                    .intern());
                }
            } else {
                // A missing service is only logged; the receiver part below still runs.
                com.vivo.push.util.PushLogger.error(tag, StringDecoder._se_v1("")
                        .intern());
            }
        } else if (start == 1) {
            // 启用服务
            Intent intent = new Intent(serviceAction);
            intent.setPackage(context.getPackageName());
            List<ResolveInfo> resolveInfos = context.getPackageManager()
                    .queryIntentServices(intent, PackageManager.MATCH_DISABLED_COMPONENTS | PackageManager.GET_RESOLVED_FILTER);
            if (resolveInfos != null && resolveInfos.size() > 0) {
                ResolveInfo next = resolveInfos.get(0);
                PackageManager packageManager = context.getPackageManager();
                ComponentName componentName = new ComponentName(context, next.serviceInfo.name);
                // DEFAULT counts as different here, so a service enabled only by its manifest
                // still gets an explicit ENABLED state written.
                if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                    packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
                    com.vivo.push.util.PushLogger.debug(tag,
                            StringDecoder._se_v1("")
                                    .intern());
                } else {
                    com.vivo.push.util.PushLogger.debug(tag,
                            StringDecoder._se_v1("")
                                    .intern());
                }
            } else {
                // As in the disable branch, only logged, and receiver handling continues.
                com.vivo.push.util.PushLogger.error(tag, StringDecoder._se_v1("")
                        .intern());
            }
        } else {
            // Any start other than 0, 1 or 2 skips service handling entirely and falls through to
            // the receiver part.
            if (start == 0) {
                // 恢复默认状态
                Intent intent = new Intent(serviceAction);
                intent.setPackage(context.getPackageName());
                List<ResolveInfo> resolveInfos = context.getPackageManager()
                        .queryIntentServices(intent,
                                PackageManager.MATCH_DISABLED_COMPONENTS | PackageManager.GET_RESOLVED_FILTER);
                if (resolveInfos != null && resolveInfos.size() > 0) {
                    ResolveInfo next = resolveInfos.get(0);
                    PackageManager packageManager = context.getPackageManager();
                    ComponentName componentName = new ComponentName(context, next.serviceInfo.name);
                    // Writing DEFAULT drops any earlier explicit state, so the component follows
                    // its manifest declaration again.
                    if (packageManager.getComponentEnabledSetting(componentName)
                            != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                        packageManager.setComponentEnabledSetting(componentName,
                                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                                PackageManager.DONT_KILL_APP);
                        com.vivo.push.util.PushLogger.debug(tag,
                                StringDecoder._se_v1("")
                                        .intern());
                    } else {
                        com.vivo.push.util.PushLogger.debug(tag, defaultStateMessage);
                    }
                } else {
                    com.vivo.push.util.PushLogger.error(tag,
                            StringDecoder._se_v1("")
                                    .intern());
                }
            }
        }

        // 广播控制
        if (end == 2) {
            // 禁用广播, 始终都只管理一个广播组件
            List<ResolveInfo> resolveInfos = queryReceivers(context);
            if (resolveInfos != null && resolveInfos.size() > 0) {
                // For broadcast receivers the ResolveInfo carries its data in activityInfo, not
                // serviceInfo.
                String name = resolveInfos.get(0).activityInfo.name;
                // An empty name returns from handle; the service step is already done, so only the
                // receiver change is skipped.
                if (TextUtils.isEmpty(name)) {
                    com.vivo.push.util.PushLogger.debug(tag,
                            StringDecoder._se_v1("")
                                    .intern());
                    return;
                }

                PackageManager packageManager = context.getPackageManager();
                ComponentName componentName = new ComponentName(context, name);
                // The disabled state is written only when the current state is ENABLED or DEFAULT,
                // giving the same skip as for the service.
                if (packageManager.getComponentEnabledSetting(componentName)
                        != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                    packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                    com.vivo.push.util.PushLogger.debug(tag,
                            StringDecoder._se_v1("")
                                    .intern());
                } else {
                    com.vivo.push.util.PushLogger.debug(tag,
                            StringDecoder._se_v1("")
                                    .intern());
                }
            } else {
                // Nothing is found when both actions in queryReceivers failed or matched nothing.
                com.vivo.push.util.PushLogger.error(tag, StringDecoder._se_v1("")
                        .intern());
            }
        } else if (end == 1) {
            // 启用广播, 始终都只管理一个广播组件
            List<ResolveInfo> resolveInfos = queryReceivers(context);
            // Same first-match rule as the disable branch; only this one receiver is enabled.
            if (resolveInfos != null && resolveInfos.size() > 0) {
                String name = resolveInfos.get(0).activityInfo.name;
                if (TextUtils.isEmpty(name)) {
                    com.vivo.push.util.PushLogger.debug(tag,
                            StringDecoder._se_v1("")
                                    .intern());
                    return;
                }

                PackageManager packageManager = context.getPackageManager();
                ComponentName componentName = new ComponentName(context, name);
                // A receiver in DEFAULT state is also written, so it ends up explicitly ENABLED.
                if (packageManager.getComponentEnabledSetting(componentName)
                        != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                    packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
                    com.vivo.push.util.PushLogger.debug(tag,
                            StringDecoder._se_v1("")
                                    .intern());
                } else {
                    com.vivo.push.util.PushLogger.debug(tag,
                            StringDecoder._se_v1("")
                                    .intern());
                }
            } else {
                com.vivo.push.util.PushLogger.error(tag, StringDecoder._se_v1("")
                        .intern());
            }
        } else if (end == 0) {
            // 恢复默认状态
            List<ResolveInfo> resolveInfos = queryReceivers(context);
            // Restoring the default also goes only to the first receiver from queryReceivers.
            if (resolveInfos != null && resolveInfos.size() > 0) {
                String name = resolveInfos.get(0).activityInfo.name;
                if (TextUtils.isEmpty(name)) {
                    com.vivo.push.util.PushLogger.debug(tag,
                            StringDecoder._se_v1("")
                                    .intern());
                    return;
                }

                PackageManager packageManager = context.getPackageManager();
                ComponentName componentName = new ComponentName(context, name);
                // The DEFAULT write happens only when an explicit state was set before.
                if (packageManager.getComponentEnabledSetting(componentName)
                        != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                    packageManager.setComponentEnabledSetting(componentName,
                            PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                            PackageManager.DONT_KILL_APP);
                    com.vivo.push.util.PushLogger.debug(tag,
                            StringDecoder._se_v1("")
                                    .intern());
                } else {
                    // Reuses the same decoded message as the service's default branch.
                    com.vivo.push.util.PushLogger.debug(tag, defaultStateMessage);
                }
            } else {
                // Any end other than 0, 1 or 2 reaches none of these branches and leaves the
                // receiver as it is.
                com.vivo.push.util.PushLogger.error(tag, StringDecoder._se_v1("")
                        .intern());
            }
        }
    }
}
