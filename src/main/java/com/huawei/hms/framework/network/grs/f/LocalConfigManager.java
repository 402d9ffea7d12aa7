/*
 * Chooses and holds one GrsResponseParser built from the app's asset files, registers itself by
 * package name, and answers value and map lookups through that parser under one static lock.
 * Construction lists candidate file names, tries AppConfigParser, falls back to KeyedConfigParser
 * when that did not load, then lets the chosen parser check the file names. A later instance for
 * the same package replaces the earlier one in the registry.
 */
package com.huawei.hms.framework.network.grs.f;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.AssetsUtil;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.cache.GrsQuery;
import com.huawei.hms.framework.network.grs.local.model.LocalConfig;
import com.huawei.hms.framework.network.grs.parser.GrsResponseParser;
import com.huawei.hms.framework.network.grs.util.AssetReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LocalConfigManager {
    // Instances registered by package name.
    private static final Map<String, LocalConfigManager> b = new ConcurrentHashMap<>(16);

    // Guards the lookups on the current config.
    private static final Object c = new Object();

    private GrsResponseParser a;

    /**
     * Loads the local config and registers this instance under the package name.
     *
     * @param context context used to load the local config.
     */
    public LocalConfigManager(Context context, boolean enableCountryOverlayRoute) {
        a(context, enableCountryOverlayRoute);
        // Registered only after the parser is chosen; a repeated package name overwrites the
        // earlier entry.
        b.put(context.getPackageName(), this);
    }

    /**
     * Returns the instance registered for the given package name.
     *
     * @param packageName package name the instance was registered under.
     */
    public static LocalConfigManager a(String packageName) {
        // Null when no instance was registered for the name.
        return b.get(packageName);
    }

    /**
     * Each step's elapsed time is logged in milliseconds.
     */
    private void a(Context context, boolean enableCountryOverlayRoute) {
        long logTime = System.currentTimeMillis();
        String fileStr = AssetReader.readAsset(StringDecoder._se_v1("").intern(), context);
        String elapsedMessage = new StringBuilder(StringDecoder._se_v1("").intern())
                .append(System.currentTimeMillis() - logTime).toString();
        String tag = StringDecoder._se_v1("").intern();
        Logger.i(tag, elapsedMessage);
        Logger.i(tag, new StringBuilder(StringDecoder._se_v1("").intern())
                .append(fileStr).toString());
        boolean empty = TextUtils.isEmpty(fileStr);
        String elapsedPrefix = StringDecoder._se_v1("").intern();
        String[] files;
        StringBuilder builder;
        // get fileName list.
        if (empty) {
            Logger.i(tag, StringDecoder._se_v1("").intern());
            logTime = System.currentTimeMillis();
            files = AssetsUtil.list(context, GrsApp.getInstance().getBrand(""));
            builder = new StringBuilder(elapsedPrefix);
        } else {
            logTime = System.currentTimeMillis();
            Logger.i(tag, new StringBuilder(StringDecoder._se_v1("").intern())
                    .append(fileStr).toString());
            files = fileStr.split(StringDecoder._se_v1("").intern());
            builder = new StringBuilder(elapsedPrefix);
        }
        Logger.i(tag, builder.append(System.currentTimeMillis() - logTime).toString());
        // A null listing becomes an empty list, so the contains checks below cannot throw.
        List<String> list = (files == null) ? new ArrayList<String>() : Arrays.asList(files);
        String appConfigName = GrsApp.getInstance().getAppConfigName();
        Logger.i(tag, new StringBuilder(StringDecoder._se_v1("").intern())
                .append(appConfigName).toString());
        StringBuilder containsMessage = new StringBuilder(StringDecoder._se_v1("").intern());
        String configFileName = StringDecoder._se_v1("").intern();
        Logger.i(tag, containsMessage.append(list.contains(configFileName)).toString());
        // Starts with an unloaded parser so the field is set even if no config file matches.
        a = new AppConfigParser(false, enableCountryOverlayRoute);

        // A listed config file or a non-empty app config name triggers an AppConfigParser load of
        // that app config name.
        if (list.contains(configFileName) || !TextUtils.isEmpty(appConfigName)) {
            a = new AppConfigParser(context, appConfigName, enableCountryOverlayRoute);
        }

        // The keyed parser replaces it only when the app parser did not load and the keyed
        // parser's own file is listed.
        if (!a.isLoaded() && list.contains(StringDecoder._se_v1("").intern())) {
            a = new KeyedConfigParser(context, enableCountryOverlayRoute);
        }

        a.checkFileNames(context, list);
        Logger.i(tag, new StringBuilder("")
                .append(a.getLocalConfig() == null).toString());
    }

    /**
     * The parser's local config, which may be null, as the constructor's last log line checks.
     */
    public LocalConfig a() {
        return a.getLocalConfig();
    }

    /**
     * Resolves a single value from the current config under the shared lock.
     */
    public String a(Context ctx, GrsQuery appName, GrsBaseInfo grsBase,
                    String service, String sdkVer, boolean enableCountryOverlayRoute) {
        // The lock is static, so lookups on every instance are serialized, not just on this one.
        synchronized (c) {
            return a.resolveValue(ctx, appName, grsBase, service, sdkVer, enableCountryOverlayRoute);
        }
    }

    /**
     * Resolves a map of values from the current config under the shared lock.
     */
    public Map<String, String> a(Context ctx, GrsQuery appName,
                                 GrsBaseInfo grsBase, String service, boolean enableCountryOverlayRoute) {
        synchronized (c) {
            return a.getServiceMap(ctx, appName, grsBase, service, enableCountryOverlayRoute);
        }
    }

    /**
     * Read without the lock, unlike the two resolvers.
     */
    public Set<String> b() {
        return a.getServiceNames();
    }
}
