/*
 * Reads a JSON config asset named from the GrsApp brand once, and turns one nested object into a
 * ServiceConfig carrying a service list, a name and a version. The result is kept in a static
 * field, so later calls return it without touching the assets again. AssetReader supplies the
 * text. Both the class monitor and the lock object guard the cache check and the fill. A parse
 * failure is only logged; whatever was cached by then is returned.
 */
package com.huawei.hms.framework.network.grs.config;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.hms.framework.network.grs.data.report.ServiceConfig;
import com.huawei.hms.framework.network.grs.util.AssetReader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the service config from assets and caches it.
 */
public class ServiceConfigLoader {
    private static final String TAG = "";

    /**
     * Written only inside getConfig and never cleared. It stays null until parsing reaches the
     * construction step, so a missing or empty asset is read again on every call.
     */
    private static ServiceConfig cachedConfig;

    /**
     * Shared by every caller of getConfig, in addition to the monitor taken by the synchronized
     * method.
     */
    private static final Object lock = new Object();

    /**
     * Get service config from assets.
     *
     * @param context context
     * @return ServiceConfig
     */
    public static synchronized ServiceConfig getConfig(Context context) {
        synchronized (lock) {
            if (cachedConfig != null) {
                return cachedConfig;
            }
            String brand = GrsApp.getInstance().getBrand(
                StringDecoder.decodeString("").intern());
            String fileName = brand + StringDecoder.decodeString("").intern();
            String configStr = AssetReader.readAsset(fileName, context);

            // AssetReader returns an empty string for a missing, unreadable or directory path;
            // null is returned and nothing is cached.
            if (TextUtils.isEmpty(configStr)) {
                return null;
            }

            String msKey = StringDecoder.decodeString("").intern();
            String serviceKey = StringDecoder.decodeString("").intern();
            String serviceName = StringDecoder.decodeString("").intern();
            String versionKey = StringDecoder.decodeString("").intern();

            try {
                JSONObject deserializedConf = new JSONObject(configStr);
                // A missing key throws JSONException, which leaves the cache null, so null is
                // returned.
                JSONObject moduleServiceJson = deserializedConf.getJSONObject(msKey);

                ArrayList<String> serviceSet = null;
                JSONArray serviceList = moduleServiceJson.getJSONArray(serviceKey);
                // An empty array leaves serviceSet null, so setServices receives null rather than
                // an empty list.
                if (serviceList != null && serviceList.length() > 0) {
                    serviceSet = new ArrayList<String>();
                    for (int i = 0; i < serviceList.length(); i++) {
                        serviceSet.add(serviceList.get(i).toString());
                    }
                }
                // The object is cached before the name and version are read. If either lookup
                // throws, the object keeps only the services and stays cached for later calls.
                cachedConfig = new ServiceConfig();
                cachedConfig.setServices(serviceSet);

                String name = moduleServiceJson.getString(serviceName);
                cachedConfig.setName(name);

                // org.json's getInt also converts a numeric string, so a value such as "3" is
                // accepted as 3.
                int version = moduleServiceJson.getInt(versionKey);
                cachedConfig.setVersion(version);
            } catch (JSONException e) {
                Logger.w(TAG, StringDecoder.decodeString("").intern(),
                        StringUtils.anonymizeMessage(e.getMessage()));
            }

            return cachedConfig;
        }
    }
}
