/*
 * Describes one service entry by id, name, description and a set of countries; only the id and the
 * countries can be read back.
 */
package com.huawei.hms.framework.network.grs.local.model;

import java.util.HashSet;
import java.util.Set;

public class ServiceEntry {
    private String id;
    private String name;
    private String description;
    private Set<String> countries = new HashSet<>();

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Replaces the default empty set by reference, so getCountries returns the caller's own set,
     * or null if null was passed.
     */
    public void setCountries(Set<String> countries) {
        this.countries = countries;
    }

    public Set<String> getCountries() {
        return countries;
    }
}
