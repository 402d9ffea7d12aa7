/*
 * Fills the inherited LocalConfig, route list and service-name set from JSON whose keys come from
 * StringDecoder. parseBasic reads the header fields, parseExtended the route section, and
 * parseDefault one ServiceGroup per service with endpoints and country lists, with the
 * ServiceEntry readers serving the latter two. Several lookups try a primary key, then a secondary
 * one. Each parse returns 0 on success and -1 on a failed read, logging anonymized messages.
 */
package com.huawei.hms.framework.network.grs.f;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.network.grs.local.model.Endpoint;
import com.huawei.hms.framework.network.grs.local.model.LocalConfig;
import com.huawei.hms.framework.network.grs.local.model.ServiceEntry;
import com.huawei.hms.framework.network.grs.local.model.ServiceGroup;
import com.huawei.hms.framework.network.grs.parser.GrsResponseParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses GRS configuration JSON into the local model.
 */
public class KeyedConfigParser extends GrsResponseParser {
    /**
     * parseEntries becomes the persistent flag, which decides whether parseDefault reads service
     * details.
     */
    public KeyedConfigParser(Context context, boolean parseEntries) {
        this.persistent = parseEntries;

        // loaded changes only when loadBrandFile returns 0.
        if (loadBrandFile(StringDecoder._se_v1("").intern(), context) == 0) {
            this.loaded = true;
        }
    }

    /**
     * Builds one ServiceEntry per key, with the key as id and name, description and countries read
     * from the entry object. A missing field raises JSONException, which is logged and turns the
     * whole result into an empty list.
     */
    private List<ServiceEntry> a(JSONObject jsonObject) {
        String tag = StringDecoder._se_v1("").intern();
        String secondaryKey = StringDecoder._se_v1("").intern();
        String primaryKey = StringDecoder._se_v1("").intern();
        try {
            ArrayList<ServiceEntry> list = new ArrayList<>(16);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                ServiceEntry entry = new ServiceEntry();
                entry.setId(key);
                JSONObject entryObject = jsonObject.getJSONObject(key);
                entry.setName(entryObject.getString(StringDecoder._se_v1("").intern()));
                entry.setDescription(entryObject.getString(StringDecoder._se_v1("").intern()));
                JSONArray values = null;
                // The primary array wins when both are present; with neither, a warning is logged
                // and the empty check below ends the parse.
                if (entryObject.has(primaryKey)) {
                    values = entryObject.getJSONArray(primaryKey);
                } else if (entryObject.has(secondaryKey)) {
                    values = entryObject.getJSONArray(secondaryKey);
                } else {
                    Logger.w(tag, StringDecoder._se_v1("").intern());
                }
                // The set removes repeated countries: ["DE","DE","FR"] gives two entries.
                HashSet<String> valueSet = new HashSet<>(16);
                // A single entry without values discards the whole result
                if (values == null || values.length() == 0) {
                    return new ArrayList<>();
                }
                for (int i = 0; i < values.length(); i++) {
                    valueSet.add((String) values.get(i));
                }
                entry.setCountries(valueSet);
                list.add(entry);
            }
            return list;
        } catch (JSONException e) {
            Logger.w(tag, StringDecoder._se_v1("").intern(), StringUtils.anonymizeMessage(e.getMessage()));
            return new ArrayList<>();
        }
    }

    /**
     * A null or empty object short-circuits to a new empty list, so parseDefault can pass absent
     * sections.
     */
    public List<ServiceEntry> a(JSONArray jsonArray, JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.length() == 0) {
            return new ArrayList<>();
        }
        return a(jsonObject);
    }

    /**
     * Replaces localConfig on every call, discarding any service groups parseDefault stored in it
     * earlier.
     */
    @Override
    public int parseBasic(String json) {
        this.localConfig = new LocalConfig();
        try {
            JSONObject jsonObject = new JSONObject(json).getJSONObject(StringDecoder._se_v1("").intern());
            // getString, getLong and getJSONArray throw JSONException for missing keys, which
            // returns -1.
            String stringValue = jsonObject.getString(StringDecoder._se_v1("").intern());
            long longValue = jsonObject.getLong(StringDecoder._se_v1("").intern());
            JSONArray entries = jsonObject.getJSONArray(StringDecoder._se_v1("").intern());
            // Country and cache control are stored before the entry check, so they survive a -1
            // for an empty array.
            this.localConfig.setCountry(stringValue);
            this.localConfig.setCacheControl(longValue);
            if (entries == null || entries.length() == 0) {
                return -1;
            }
            return 0;
        } catch (JSONException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringUtils.anonymizeMessage(e.getMessage()));
            return -1;
        }
    }

    @Override
    public int parseExtended(String json) {
        String tag = StringDecoder._se_v1("").intern();
        String secondaryKey = StringDecoder._se_v1("").intern();
        String primaryKey = StringDecoder._se_v1("").intern();
        // Replacing routeList first drops routes from any earlier call.
        this.routeList = new ArrayList<>(16);
        try {
            JSONObject root = new JSONObject(json);
            JSONObject section;
            // Section lookup prefers the primary key; if neither exists, an error is logged and -1
            // is returned.
            if (root.has(primaryKey)) {
                section = root.getJSONObject(primaryKey);
            } else if (root.has(secondaryKey)) {
                section = root.getJSONObject(secondaryKey);
            } else {
                Logger.e(tag, StringDecoder._se_v1("").intern());
                section = null;
            }
            if (section == null) {
                return -1;
            }
            // An empty section still succeeds with no routes; a non-empty one may also add none
            // when any entry lacks countries, since the reader then returns an empty list.
            if (section.length() != 0) {
                this.routeList.addAll(a(section));
            }
            return 0;
        } catch (JSONException e) {
            Logger.w(tag, StringDecoder._se_v1("").intern(), StringUtils.anonymizeMessage(e.getMessage()));
            return -1;
        }
    }

    /**
     * Adds one ServiceGroup per new service name to localConfig; names already in serviceNames are
     * skipped, across calls too.
     */
    @Override
    public int parseDefault(String json) {
        String secondaryListKey = StringDecoder._se_v1("").intern();
        String primaryListKey = StringDecoder._se_v1("").intern();
        String secondaryNameKey = StringDecoder._se_v1("").intern();
        String primaryNameKey = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        try {
            JSONObject services = new JSONObject(json).getJSONObject(StringDecoder._se_v1("").intern());
            Iterator<String> keys = services.keys();
            while (keys.hasNext()) {
                String serviceName = keys.next();
                ServiceGroup service = new ServiceGroup();
                service.setName(serviceName);
                // Each service name is handled only once
                if (!this.serviceNames.contains(serviceName)) {
                    this.serviceNames.add(serviceName);
                    if (this.persistent) {
                        JSONObject serviceObject = services.getJSONObject(serviceName);
                        service.setRoutePolicy(serviceObject.getString(StringDecoder._se_v1("").intern()));
                        JSONArray items = serviceObject.getJSONArray(StringDecoder._se_v1("").intern());
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item = (JSONObject) items.get(i);
                            Endpoint entry = new Endpoint();
                            String entryName;
                            // Endpoint name: primary key, then secondary, else a logged fallback
                            // name from StringDecoder.
                            if (item.has(primaryNameKey)) {
                                entryName = item.getString(primaryNameKey);
                            } else if (item.has(secondaryNameKey)) {
                                entryName = item.getString(secondaryNameKey);
                            } else {
                                Logger.v(tag, StringDecoder._se_v1("").intern());
                                entryName = StringDecoder._se_v1("").intern();
                            }
                            entry.setName(entryName);
                            JSONObject pairs = item.getJSONObject(StringDecoder._se_v1("").intern());
                            ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>(16);
                            Iterator<String> pairKeys = pairs.keys();
                            while (pairKeys.hasNext()) {
                                String pairKey = pairKeys.next();
                                String pairValue = pairs.getString(pairKey);
                                // Pairs with an empty key or value are dropped; e.g.
                                // {"a":"x","b":""} keeps only a.
                                if (!TextUtils.isEmpty(pairKey) && !TextUtils.isEmpty(pairValue)) {
                                    map.put(pairKey, pairs.getString(pairKey));
                                }
                            }
                            entry.setConfigMap(map);
                            service.addEndpoint(entry.getName(), entry);
                        }
                        List<ServiceEntry> list = null;
                        // Country lists follow the same primary-then-secondary order; with
                        // neither, the group gets a null list.
                        if (serviceObject.has(primaryListKey)) {
                            JSONObject listObject = serviceObject.getJSONObject(primaryListKey);
                            list = a(null, listObject);
                        } else if (!serviceObject.has(secondaryListKey)) {
                            Logger.v(tag, StringDecoder._se_v1("").intern());
                        } else {
                            JSONObject listObject = serviceObject.getJSONObject(secondaryListKey);
                            list = a(null, listObject);
                        }
                        service.setServiceEntries(list);
                        // Created lazily so groups can be stored even without a prior parseBasic.
                        if (this.localConfig == null) {
                            this.localConfig = new LocalConfig();
                        }
                        this.localConfig.putServiceGroup(serviceName, service);
                    }
                }
            }
            return 0;
        } catch (JSONException e) {
            Logger.w(tag, StringDecoder._se_v1("").intern(), StringUtils.anonymizeMessage(e.getMessage()));
            return -1;
        }
    }
}
