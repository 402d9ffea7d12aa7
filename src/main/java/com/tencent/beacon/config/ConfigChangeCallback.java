/*
 * Callback interface with one no-argument method for enabled-state changes.
 */
package com.tencent.beacon.config;

public interface ConfigChangeCallback {
    void onEnabledStateChanged();
}
