/*
 * Groups endpoints under a name and route policy together with a list of service entries;
 * endpoints sit in a ConcurrentHashMap keyed by name, and adding a name twice keeps the later
 * endpoint.
 */
package com.huawei.hms.framework.network.grs.local.model;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceGroup {
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>(16);
    private String name;
    private String routePolicy;
    private List<ServiceEntry> serviceEntries;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setRoutePolicy(String routePolicy) {
        this.routePolicy = routePolicy;
    }

    public void addEndpoint(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    public Endpoint getEndpoint(String name) {
        // Guards null because ConcurrentHashMap.get rejects null keys; a missing name also gives
        // null.
        return name == null ? null : endpoints.get(name);
    }

    public void setServiceEntries(List<ServiceEntry> serviceEntries) {
        this.serviceEntries = serviceEntries;
    }

    /**
     * Null until setServiceEntries runs; the list returned is the one the caller passed in.
     */
    public List<ServiceEntry> getServiceEntries() {
        return serviceEntries;
    }
}
