/*
 * Keeps one process-wide set of supported DRM type codes, held as decimal strings. load seeds the
 * set from SharedPreferences and then starts a background native capability query that persists
 * its result and replaces the set. disableDrmType adds a code to a deny set, and that set is
 * subtracted after every load, refresh and disable, so a disabled code stays out even if the
 * native query reports it again. The synchronized static methods and the refresh's update block
 * share the class monitor.
 */
package com.tencent.thumbplayer.tcmedia.adapter.capability.drm;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.thumbplayer.tcmedia.adapter.strategy.utils.TPNativeKeyMap;
import com.tencent.thumbplayer.tcmedia.adapter.strategy.utils.TPNativeKeyMapUtil;
import com.tencent.thumbplayer.tcmedia.api.TPCommonEnum;
import com.tencent.thumbplayer.tcmedia.core.common.TPNativeLibraryException;
import com.tencent.thumbplayer.tcmedia.core.common.TPThumbplayerCapabilityHelper;
import com.tencent.thumbplayer.tcmedia.utils.CollectionUtil;
import com.tencent.thumbplayer.tcmedia.utils.ExecutorHolder;
import com.tencent.thumbplayer.tcmedia.utils.TPLogUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class DrmCapabilityCache {
    /**
     * Codes are stored as strings to match the SharedPreferences string set; an entry that does
     * not parse as an int reads as -1 in the queries below.
     */
    private static Set<String> drmTypes = new HashSet();
    private static Set<String> disabledDrmTypes = new HashSet();

    /**
     * Returns true only when some entry parses to exactly i; for example the entry "3" matches i =
     * 3.
     */
    public static synchronized boolean isDrmTypeSupported(@TPCommonEnum.TP_DRM_TYPE int i) {
        boolean z = false;
        // -1 is rejected first because unparseable entries also parse to -1 and would otherwise
        // count as a match.
        if (i == -1) {
            return false;
        }
        Iterator it = drmTypes.iterator();
        while (it.hasNext()) {
            if (CollectionUtil.parseInt((String) it.next(), -1) == i) {
                z = true;
                break;
            }
        }
        return z;
    }

    /**
     * Entries come back in HashSet iteration order, which has no fixed ordering, and any
     * unparseable entry shows up as -1.
     */
    public static synchronized int[] getSupportedDrmTypes() {
        int[] iArr;
        int i = 0;
        iArr = new int[drmTypes.size()];
        Iterator it = drmTypes.iterator();
        while (it.hasNext()) {
            iArr[i] = CollectionUtil.parseInt((String) it.next(), -1);
            i++;
        }
        return iArr;
    }

    /**
     * Returns the live set rather than a copy; the background refresh relies on this and calls
     * removeAll on it directly.
     */
    public static Set getDrmTypes() {
        return drmTypes;
    }

    /**
     * Stores the caller's set by reference and returns that same set.
     */
    public static Set setDrmTypes(Set set) {
        drmTypes = set;
        return set;
    }

    public static Set getDisabledDrmTypes() {
        return disabledDrmTypes;
    }

    /**
     * Values read from preferences serve until the asynchronous refresh finishes; the refresh
     * result then replaces them.
     */
    public static synchronized void load(Context context) {
        TPLogUtil.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        TPLogUtil.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder._se_v1("").intern(), 0);
        try {
            // The set returned by getStringSet must not be modified, so it is copied; a missing
            // key falls back to the current set, and a non-set value under the key leaves the
            // current set unchanged.
            drmTypes = new HashSet<>(sharedPreferences.getStringSet(StringDecoder._se_v1("").intern(), drmTypes));
        } catch (ClassCastException e) {
            TPLogUtil.e(StringDecoder._se_v1("").intern(), e);
        }
        // Disabled types are removed again because the stored set may still contain them.
        drmTypes.removeAll(disabledDrmTypes);
        refreshDrmCapabilities(sharedPreferences);
    }

    // Queries the native DRM capabilities in the background, stores them and replaces the cached set.
    private static void refreshDrmCapabilities(final SharedPreferences sharedPreferences) {
        ExecutorHolder.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                // A native library failure leaves this array empty, and an empty result changes
                // neither the cache nor the stored preferences.
                int[] iArr = new int[0];
                try {
                    iArr = TPThumbplayerCapabilityHelper.getDRMCapabilities();
                } catch (TPNativeLibraryException unused) {
                }
                TPLogUtil.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + Arrays.toString(iArr));
                if (iArr.length != 0) {
                    Set hashSet = new HashSet();
                    for (int drmType : iArr) {
                        // Native codes are mapped through TPNativeKeyMap.MapDrmType into TP
                        // values, then stored as strings so they match the persisted format.
                        hashSet.add(String.valueOf(TPNativeKeyMapUtil.toTPIntValue(TPNativeKeyMap.MapDrmType.class, drmType)));
                    }
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putStringSet(StringDecoder._se_v1("").intern(), hashSet);
                    edit.apply();
                    // Replacing the set and removing disabled types under the same class lock
                    // means synchronized readers never see the new set with disabled types still
                    // in it.
                    synchronized (DrmCapabilityCache.class) {
                        DrmCapabilityCache.setDrmTypes(hashSet);
                        DrmCapabilityCache.getDrmTypes().removeAll(DrmCapabilityCache.getDisabledDrmTypes());
                    }
                }
            }
        });
    }

    /**
     * -1 is ignored; otherwise the type leaves the cache at once and is stripped again after each
     * later load or refresh.
     */
    public static synchronized void disableDrmType(@TPCommonEnum.TP_DRM_TYPE int i) {
        if (i == -1) {
            return;
        }
        disabledDrmTypes.add(String.valueOf(i));
        drmTypes.removeAll(disabledDrmTypes);
    }
}
