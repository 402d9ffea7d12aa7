/*
 * Enumerates exactly three constants: STRATEGY, EVENT and STAT.
 */
package com.tencent.beacon.module;

public enum ModuleName {
    STRATEGY,
    EVENT,
    STAT
}
