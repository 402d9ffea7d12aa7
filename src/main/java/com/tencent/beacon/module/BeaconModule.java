/*
 * Base for modules set up by init, with one registry from ModuleName to module shared by all of
 * them.
 */
package com.tencent.beacon.module;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BeaconModule {
    public static final Map<ModuleName, BeaconModule> modules = new ConcurrentHashMap<>();

    public abstract void init(Context context);
}
