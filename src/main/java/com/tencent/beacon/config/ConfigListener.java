/*
 * Marker interface that declares no methods.
 */
package com.tencent.beacon.config;

public interface ConfigListener {
}
