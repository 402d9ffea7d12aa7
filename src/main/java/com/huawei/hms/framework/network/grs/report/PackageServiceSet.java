/*
 * Collects service names for one GrsBaseInfo and Context, and serializes them as a JSON object
 * holding a single array under a fixed key. When no names were added through addService, toJson
 * falls back to the names LocalConfigManager returns for the app's package. An empty string is
 * returned if the fallback finds no names or if JSON building fails. Only the local path logs at
 * verbose level; the fallback logs the result at info level.
 */
package com.huawei.hms.framework.network.grs.report;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.f.LocalConfigManager;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The package service set.
 */
public class PackageServiceSet {

    private final GrsBaseInfo baseInfo;

    private final Context context;

    /**
     * A HashSet drops duplicate names and keeps no insertion order. getServices hands out this
     * same set, so a caller's changes show up in later toJson output.
     */
    private final Set<String> services = new HashSet<>();

    /**
     * Constructor of PackageServiceSet.
     *
     * @param baseInfo base info
     * @param context context
     */
    public PackageServiceSet(GrsBaseInfo baseInfo, Context context) {
        this.baseInfo = baseInfo;
        this.context = context;
    }

    /**
     * Add service name into service names set.
     *
     * @param serviceName service name
     */
    public void addService(String serviceName) {
        this.services.add(serviceName);
    }

    public Context getContext() {
        return context;
    }

    public GrsBaseInfo getBaseInfo() {
        return baseInfo;
    }

    /**
     * Builds the JSON string of the service names.
     *
     * @return string string
     */
    public String toJson() {
        // The choice depends only on this set. With no addService calls, the package's names are
        // used. After addService("a"), the output holds only "a", whatever the package reports.
        if (this.services.size() == 0) {
            return buildPackageJson();
        } else {
            return buildLocalJson();
        }
    }

    /**
     * Get the added services.
     *
     * @return services
     */
    public Set<String> getServices() {
        return this.services;
    }

    private String buildPackageJson() {
        // Needs a non-null context, because the package name is the lookup key.
        Set<String> serviceNames = LocalConfigManager.a(context.getPackageName()).b();
        if (serviceNames.isEmpty()) {
            return "";
        }
        JSONObject serviceJson = new JSONObject();
        JSONArray serviceArray = new JSONArray();
        // Array order follows the set's iteration order, so it may differ between runs.
        for (String serviceName : serviceNames) {
            serviceArray.put(serviceName);
        }
        try {
            serviceJson.put(StringDecoder.decodeString("").intern(), serviceArray);
        } catch (JSONException e) {
            return "";
        }

        Logger.i(StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern(),
                serviceJson.toString());

        return serviceJson.toString();
    }

    private String buildLocalJson() {
        Logger.v(StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern());

        JSONObject serviceJson = new JSONObject();
        JSONArray serviceArray = new JSONArray();
        // Iterates the live field, so a concurrent addService during this loop can make it fail.
        for (String serviceName : services) {
            serviceArray.put(serviceName);
        }
        try {
            serviceJson.put(StringDecoder.decodeString("").intern(), serviceArray);
        } catch (JSONException e) {
            return "";
        }
        Logger.v(StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern(),
                serviceJson.toString());
        return serviceJson.toString();
    }
}
