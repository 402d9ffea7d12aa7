/*
 * Holds one module's configuration: an id fixed at construction, an enabled flag that starts true,
 * a string map of values and two string sets. Every accessor is synchronized on the instance, and
 * the setters keep the caller's collections as given, so later changes by the caller show through
 * here; getValues returns null until setDetail is called.
 */
package com.tencent.beacon.config;

import java.util.Map;
import java.util.Set;

public class ConfigHolder {
    private final int moduleId;
    private boolean enabled = true;
    private Map<String, String> values;
    private Set<String> preventEventCodes;
    private Set<String> sampleEvents;

    public ConfigHolder(int moduleId) {
        this.moduleId = moduleId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized Map<String, String> getValues() {
        return values;
    }

    public synchronized void setDetail(Map<String, String> detail) {
        this.values = detail;
    }

    public synchronized void setPreventEventCodes(Set<String> codes) {
        this.preventEventCodes = codes;
    }

    public synchronized void setSampleEvents(Set<String> events) {
        this.sampleEvents = events;
    }
}
