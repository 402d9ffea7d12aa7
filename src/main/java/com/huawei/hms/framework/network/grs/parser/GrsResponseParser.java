/*
 * Parses brand-specific JSON asset files into a route list and a LocalConfig of service groups,
 * then answers lookups of configuration values by service, country and key. loadBrandFile reads
 * one file through loadAndValidate and parseFileContent, which call the subclass hooks in a fixed
 * order. checkFileNames reads several files through parseRouteJson and parseServiceJson. Both
 * paths fill the shared fields routeList, serviceNames and localConfig, which resolveValue and
 * getServiceMap then read. Status codes are 0 for success and non-zero for failure, and lookups
 * return null while localConfig is still null.
 */
package com.huawei.hms.framework.network.grs.parser;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.cache.GrsQuery;
import com.huawei.hms.framework.network.grs.local.model.Endpoint;
import com.huawei.hms.framework.network.grs.local.model.LocalConfig;
import com.huawei.hms.framework.network.grs.local.model.ServiceEntry;
import com.huawei.hms.framework.network.grs.local.model.ServiceGroup;
import com.huawei.hms.framework.network.grs.util.AssetReader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GrsResponseParser {
    protected boolean loaded = false;

    /**
     * When false, parseServices records only service names and builds no groups, parseFileContent
     * skips parseExtended, and parseRouteAndServiceContent never parses routes.
     */
    protected boolean persistent = false;

    /**
     * Global route entries used by findRouteByCountry when a service group has no entries of its
     * own; parseRouteJson replaces the whole list on each call.
     */
    protected List<ServiceEntry> routeList;

    protected LocalConfig localConfig;

    /**
     * Services already handled by parseServices; a name found here makes later definitions of it
     * be skipped, so the first file that defines a service wins.
     */
    protected Set<String> serviceNames = new HashSet<>(16);

    /**
     * 读取并解析assets文件
     *
     * @param fileName 待查找的assets文件名
     * @param context   {@link Context}
     * @return 解析成功返回0，否则返回-1
     */
    private int loadAndValidate(String fileName, Context context) {
        // readAsset may yield an empty string, which parseFileContent rejects with -1 before any
        // parsing.
        String fileContent = AssetReader.readAsset(fileName, context);

        int status = parseFileContent(fileContent);

        // Every non-zero status is reduced to -1, so the caller cannot tell which parse stage
        // failed.
        if (status == 0) {
            Logger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), fileName);
            return 0;
        }
        return -1;
    }

    /**
     * 解析文件内容
     *
     * @param fileContent 文件内容
     * @return 解析成功返回0，否则返回非0值
     */
    private int parseFileContent(String fileContent) {
        if (TextUtils.isEmpty(fileContent)) {
            return -1;
        }
        // Stages run in the order parseExtended (persistent only), parseBasic, parseDefault; the
        // first non-zero status is returned and the later stages do not run.
        if (persistent) {
            int status = parseExtended(fileContent);
            if (status != 0) {
                return status;
            }
        }
        int status = this.parseBasic(fileContent);
        if (status != 0) {
            return status;
        }
        return this.parseDefault(fileContent);
    }

    private int parseRouteAndServiceContent(String fileContent) {
        if (TextUtils.isEmpty(fileContent)) {
            return -1;
        }
        // 路由信息尚未加载时先解析路由
        if (this.persistent && (this.routeList == null || this.routeList.isEmpty())) {
            int status = parseRouteJson(fileContent);
            if (status != 0) {
                return status;
            }
        }
        return parseServiceJson(fileContent);
    }

    /**
     * 查找路径：&lt;brand&gt;&lt;fileName&gt;
     *
     * @param fileName 文件名
     * @param context 读取assets文件
     * @return 成功返回0，否则返回-1
     */
    public int loadBrandFile(String fileName, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        Context context1 = context;
        // The brand prefix is joined directly to fileName with no separator added, so any
        // separator has to come from one of the two parts.
        String filePath =
            stringBuilder
                .append(GrsApp.getInstance().getBrand(StringDecoder._se_v1("").intern()))
                .append(fileName)
                .toString();
        if (loadAndValidate(filePath, context1) != 0) {
            return -1;
        }
        return 0;
    }

    /**
     *  返回本地配置
     * @return 本地配置，未解析时为null
     */
    public LocalConfig getLocalConfig() {
        return localConfig;
    }

    /**
     * 根据serviceName和key值获取配置值
     * @param context 上下文
     * @param query  GrsQuery
     * @param grsBaseInfo
     * @param serviceName
     * @param key
     * @param isCountryOrRegionReport
     * @return 配置值，找不到时为null
     */
    public String resolveValue(Context context, GrsQuery query, GrsBaseInfo grsBaseInfo, String serviceName, String key,
        boolean isCountryOrRegionReport) {
        // A null result has two causes: the service map could not be resolved (a warning is
        // logged), or the map has no entry for key (nothing is logged).
        Map<String, String> serviceMap = getServiceMap(context, query, grsBaseInfo, serviceName, isCountryOrRegionReport);
        if (serviceMap == null) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), serviceName);
            return null;
        }
        return serviceMap.get(key);
    }


    public String findRouteByCountry(String country) {
        if (TextUtils.isEmpty(country)) {
            return null;
        }
        // One constant country value maps straight to a fixed route id, even when routeList is
        // empty or was never parsed.
        if (StringDecoder._se_v1("").intern().equals(country)) {
            return StringDecoder._se_v1("").intern();
        }
        if (this.routeList == null || this.routeList.isEmpty()) {
            return null;
        }
        // The first entry whose country set contains the country wins, and entries keep the order
        // of the JSON route array.
        for (ServiceEntry serviceEntry : this.routeList) {
            if (serviceEntry.getCountries().contains(country)) {
                return serviceEntry.getId();
            }
        }
        return null;
    }

    public List<ServiceEntry> parseRoutes(JSONArray routs) {
        String tag = StringDecoder._se_v1("").intern();

        String fallbackKey = StringDecoder._se_v1("").intern();

        String preferredKey = StringDecoder._se_v1("").intern();
        if (routs != null && routs.length() != 0) {
            try {
                JSONObject singleRoute;
                List<ServiceEntry> serviceEntryList = new ArrayList<>(16);

                for (int i = 0; i < routs.length(); ++i) {
                    singleRoute = routs.getJSONObject(i);
                    ServiceEntry serviceEntry = new ServiceEntry();
                    serviceEntry.setId(singleRoute.getString(StringDecoder._se_v1("").intern()));
                    serviceEntry.setName(singleRoute.getString(StringDecoder._se_v1("").intern()));
                    serviceEntry.setDescription(singleRoute.getString(StringDecoder._se_v1("").intern()));
                    JSONArray country;
                    // When both keys are present, the preferred key is used and the fallback key
                    // is ignored.
                    if (singleRoute.has(preferredKey)) {
                        country = singleRoute.getJSONArray(preferredKey);
                    } else if (singleRoute.has(fallbackKey)) {
                        country = singleRoute.getJSONArray(fallbackKey);
                    } else {
                        Logger.w(tag, StringDecoder._se_v1("").intern());
                        country = null;
                    }
                    Set<String> intcountryList = new HashSet<>(16);
                    // 任一路由缺少国家列表时整体视为无效
                    if (country == null || country.length() == 0) {
                        return new ArrayList<>();
                    }

                    for (int j = 0; j < country.length(); ++j) {
                        // A non-string element raises ClassCastException, which is not a
                        // JSONException and so is not handled by the catch below.
                        intcountryList.add((String) country.get(j));
                    }
                    serviceEntry.setCountries(intcountryList);
                    serviceEntryList.add(serviceEntry);
                }
                return serviceEntryList;
            } catch (JSONException JEx) {
                Logger.w(tag, StringDecoder._se_v1("").intern(),
                    StringUtils.anonymizeMessage(JEx.getMessage()));
                return new ArrayList<>();
            }
        }
        return new ArrayList<>();
    }

    public Map<String, String> getServiceMap(Context context, GrsQuery param, GrsBaseInfo grsBaseInfo,
                                             String service,
        boolean isCountryOrRegionReport) {
        // Resolution goes service group, then country, then route id, then endpoint, and each step
        // that fails logs a warning and returns null.
        LocalConfig config = this.localConfig;
        String tag = StringDecoder._se_v1("").intern();
        if (config == null) {
            Logger.w(tag, StringDecoder._se_v1("").intern());
            return null;
        }
        ServiceGroup serviceGroup = config.getServiceGroup(service);
        if (serviceGroup == null) {
            Logger.w(tag, StringDecoder._se_v1("").intern(), service);
            return null;
        }
        String country =
            CountryUtils.getCountry(context, param, serviceGroup.getName(), grsBaseInfo, isCountryOrRegionReport);
        if (country == null) {
            Logger.w(tag, StringDecoder._se_v1("").intern(), serviceGroup.getName());
            return null;
        }
        List<ServiceEntry> serviceList = serviceGroup.getServiceEntries();
        String group;
        // With no entries of its own, the group falls back to the global routeList, which holds
        // data only after parseRouteJson has run on some file.
        if (serviceList == null || serviceList.size() == 0) {
            group = findRouteByCountry(country);
        } else {
            Map<String, String> intCountryMapGroup = buildCountryMap(serviceList, grsBaseInfo, country);
            group = intCountryMapGroup.get(country);
        }
        // group is null when no entry covers the country; the result then depends on what
        // getEndpoint returns for a null name.
        Endpoint endpoint = serviceGroup.getEndpoint(group);
        return endpoint == null ? null : endpoint.getConfigMap();
    }

    /**
     * Seeds the map with one fixed pair. Each entry whose country set contains the issue,
     * registration, service or resolved country then writes its id under that country, so a later
     * match overwrites an earlier one. For example, with A{CN}, B{CN,DE} and country CN, CN maps
     * to B, unlike findRouteByCountry, where the first match wins. The caller reads only the key
     * country.
     */
    private Map<String, String> buildCountryMap(List<ServiceEntry> serviceList, GrsBaseInfo grsBaseInfo,
        String country) {
        Map<String, String> intCountryMapGroup = new ConcurrentHashMap<>(16);
        intCountryMapGroup.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        for (ServiceEntry serviceEntry : serviceList) {
            if (serviceEntry.getCountries().contains(grsBaseInfo.getIssueCountry())) {
                intCountryMapGroup.put(grsBaseInfo.getIssueCountry(), serviceEntry.getId());
            }
            if (serviceEntry.getCountries().contains(grsBaseInfo.getRegCountry())) {
                intCountryMapGroup.put(grsBaseInfo.getRegCountry(), serviceEntry.getId());
            }
            if (serviceEntry.getCountries().contains(grsBaseInfo.getSerCountry())) {
                intCountryMapGroup.put(grsBaseInfo.getSerCountry(), serviceEntry.getId());
            }
            if (serviceEntry.getCountries().contains(country)) {
                Logger.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                intCountryMapGroup.put(country, serviceEntry.getId());
            }
        }
        return intCountryMapGroup;
    }

    /**
     * 逐个读取并解析文件名合法的品牌assets文件
     *
     * @param context 上下文
     * @param fileNames 文件名列表
     */
    public void checkFileNames(Context context, List<String> fileNames) {
        // A null or empty list does nothing.
        if (fileNames != null && fileNames.size() > 0) {
            for (String fileName : fileNames) {
                StringBuilder stringBuilder = new StringBuilder();
                String tag = StringDecoder._se_v1("").intern();
                Logger.d(tag, stringBuilder.append(StringDecoder._se_v1("").intern()).append(fileName).toString());
                // Pattern.matches must match the whole file name; names that are empty or do not
                // match are logged and never read.
                if (!TextUtils.isEmpty(fileName) && Pattern.matches(StringDecoder._se_v1("").intern(), fileName)) {
                    String fileContent = AssetReader.readAsset(
                        GrsApp.getInstance().getBrand(StringDecoder._se_v1("").intern()) + fileName, context);
                    // Each file is parsed on its own, and a failure only logs before the loop
                    // moves on. Results build up in the shared fields, so later files can add
                    // services but not redefine them.
                    int status = parseRouteAndServiceContent(fileContent);
                    if (status == 0) {
                        Logger.i(tag, StringDecoder._se_v1("").intern(), fileName);

                    } else {
                        Logger.i(tag, StringDecoder._se_v1("").intern(), fileName);
                    }
                } else {
                    Logger.i(tag, StringDecoder._se_v1("").intern(), fileName);
                }
            }
        }
    }

    /**
     * Subclass hooks that parse the file content in parseFileContent; each must return 0 on
     * success, because any other value stops the sequence.
     */
    public abstract int parseBasic(String fileContent);

    public abstract int parseExtended(String fileContent);

    public abstract int parseDefault(String fileContent);

    public Set<String> getServiceNames() {
        return this.serviceNames;
    }

    /**
     * A JSONException reaches the caller, where parseServiceJson catches it. Services stored
     * before the failure stay in localConfig and serviceNames. If the failing service had already
     * been added to serviceNames, a later file that defines it again is skipped.
     */
    public void parseServices(JSONArray routs) throws JSONException {
        if (routs == null || routs.length() == 0) {
            return;
        }
        int i = 0;
        while (i < routs.length()) {
            JSONObject serviceObj = routs.getJSONObject(i);
            ServiceGroup serviceGroup = new ServiceGroup();

            String serviceName = serviceObj.getString(StringDecoder._se_v1("").intern());
            serviceGroup.setName(serviceName);
            // 已解析过的服务跳过；非持久化模式只记录服务名
            if (this.serviceNames.contains(serviceName)) {
                ++i;
                continue;
            }
            this.serviceNames.add(serviceName);
            // In non-persistent mode the name is recorded but no group is stored, so getServiceMap
            // cannot find this service later.
            if (!this.persistent) {
                ++i;
                continue;
            }

            serviceGroup.setRoutePolicy(serviceObj.getString(StringDecoder._se_v1("").intern()));
            JSONArray endpoints = serviceObj.getJSONArray(StringDecoder._se_v1("").intern());
            for (int j = 0; j < endpoints.length(); ++j) {
                JSONObject endpointObj = (JSONObject) endpoints.get(j);
                Endpoint endpoint = new Endpoint();
                String preferredKey = StringDecoder._se_v1("").intern();
                String endpointName;
                if (endpointObj.has(preferredKey)) {
                    endpointName = endpointObj.getString(preferredKey);
                } else {
                    String fallbackKey = StringDecoder._se_v1("").intern();
                    if (endpointObj.has(fallbackKey)) {
                        endpointName = endpointObj.getString(fallbackKey);
                    } else {
                        Logger.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), serviceName);
                        // Endpoints with neither name key get one constant default name.
                        endpointName = StringDecoder._se_v1("").intern();
                    }
                }

                endpoint.setName(endpointName);
                JSONObject configMapObj = endpointObj.getJSONObject(StringDecoder._se_v1("").intern());
                Map intConfigMap = new ConcurrentHashMap(16);
                for (Iterator it = configMapObj.keys(); it.hasNext(); ) {
                    String intKey = (String) it.next();
                    String str = (String) configMapObj.getString(intKey);
                    // Config pairs with an empty key or an empty value are dropped and not stored.
                    if (!TextUtils.isEmpty(intKey) && !TextUtils.isEmpty(str)) {
                        intConfigMap.put(intKey, configMapObj.getString(intKey));
                    }
                }

                endpoint.setConfigMap(intConfigMap);
                serviceGroup.addEndpoint(endpoint.getName(), endpoint);
            }

            String preferredKey = StringDecoder._se_v1("").intern();
            String fallbackKey = StringDecoder._se_v1("").intern();
            List routeList;
            if (serviceObj.has(preferredKey)) {
                // A route array that parseRoutes rejects becomes an empty list, which
                // getServiceMap treats like a missing one and so falls back to the global
                // routeList.
                routeList = parseRoutes(serviceObj.getJSONArray(preferredKey));
            } else if (serviceObj.has(fallbackKey)) {
                routeList = parseRoutes(serviceObj.getJSONArray(fallbackKey));
            } else {
                Logger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                routeList = null;
            }

            serviceGroup.setServiceEntries(routeList);
            // Created on first use, so localConfig stays null until a persistent service has been
            // fully parsed.
            if (this.localConfig == null) {
                this.localConfig = new LocalConfig();
            }
            this.localConfig.putServiceGroup(serviceName, serviceGroup);
            ++i;
        }
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public int parseRouteJson(String body) {
        String tag = StringDecoder._se_v1("").intern();

        String fallbackKey = StringDecoder._se_v1("").intern();

        String preferredKey = StringDecoder._se_v1("").intern();
        // The old list is replaced before parsing, so a failed parse leaves routeList empty
        // instead of keeping earlier routes. An empty result still returns 0, so
        // parseRouteAndServiceContent will try routes again on the next file.
        this.routeList = new ArrayList<ServiceEntry>(16);
        try {
            JSONObject json = new JSONObject(body);
            JSONArray routes;
            if (json.has(preferredKey)) {
                routes = json.getJSONArray(preferredKey);
            } else if (json.has(fallbackKey)) {
                routes = json.getJSONArray(fallbackKey);
            } else {
                Logger.e(tag, StringDecoder._se_v1("").intern());
                routes = null;
            }
            if (routes == null) {
                return -1;
            } else {
                List<ServiceEntry> services = parseRoutes(routes);
                this.routeList.addAll(services);
                return 0;
            }
        } catch (JSONException JEx) {
            Logger.w(tag,
                StringDecoder._se_v1("").intern(), StringUtils.anonymizeMessage(JEx.getMessage()));
            return -1;
        }
    }

    public int parseServiceJson(String body) {
        try {
            JSONObject json = new JSONObject(body);
            String arrayKey = StringDecoder._se_v1("").intern();
            // A missing array key throws here and returns -1. Failures inside parseServices also
            // return -1, but they keep the services already stored.
            JSONArray array = json.getJSONArray(arrayKey);
            parseServices(array);
            return 0;
        } catch (JSONException JEx) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(),
                StringUtils.anonymizeMessage(JEx.getMessage()));
            return -1;
        }
    }
}
