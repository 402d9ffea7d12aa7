/*
 * Holds an endpoint name and a map of configuration values; setConfigMap keeps the caller's map by
 * reference, so the caller's later changes show through getConfigMap.
 */
package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;

public class Endpoint {
    private String name;
    private Map<String, String> configMap;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setConfigMap(Map<String, String> configMap) {
        this.configMap = configMap;
    }

    public Map<String, String> getConfigMap() {
        return configMap;
    }
}
