package com.huawei.hms.framework.network.grs.data.report;

import java.util.List;

public class ServiceConfig {
    private List<String> services;

    // The query path appended to each server, stored under its config name.
    private String name = "";

    // The query timeout in seconds, stored under its config version.
    private int version = 10;

    public void setServices(List<String> services) {
        this.services = services;
    }

    public List<String> getServices() {
        return services;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSuffix() {
        return name;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getTimeout() {
        return version;
    }
}
