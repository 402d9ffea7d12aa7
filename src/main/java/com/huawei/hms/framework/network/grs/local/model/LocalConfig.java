/*
 * Holds one country code, a cache-control number and service groups keyed by name; groups live in
 * a ConcurrentHashMap, so putting the same name again replaces its group.
 */
package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalConfig {
    private final Map<String, ServiceGroup> serviceGroups = new ConcurrentHashMap<>(16);
    private String country;
    private long cacheControl;

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public void setCacheControl(long cacheControl) {
        this.cacheControl = cacheControl;
    }

    public long getCacheControl() {
        return cacheControl;
    }

    public void putServiceGroup(String name, ServiceGroup serviceGroup) {
        serviceGroups.put(name, serviceGroup);
    }

    public ServiceGroup getServiceGroup(String name) {
        // The null check is needed because ConcurrentHashMap.get throws on a null key; an unknown
        // name also returns null.
        return name == null ? null : serviceGroups.get(name);
    }
}
