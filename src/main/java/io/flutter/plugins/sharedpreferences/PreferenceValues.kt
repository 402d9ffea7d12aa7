/*
 * Filters and converts stored preference values. preferencesFilter admits a key by membership
 * alone when an allow list is given; otherwise it admits only Boolean, Long, String and Double
 * values. transformPref turns a list-prefixed string into the codec's decoded list, a
 * double-prefixed string into a Double, and a Set into a List, and leaves anything else unchanged.
 */
package io.flutter.plugins.sharedpreferences

import apkmanager.stringen.v1.StringDecoder
import app.support.ListCodec

object PreferenceValues {
    @JvmStatic
    fun preferencesFilter(key: String, value: Any?, allowList: Set<*>?): Boolean {
        if (allowList != null) {
            return allowList.contains(key)
        }
        return value is Boolean || value is Long || value is String || value is Double
    }

    @JvmStatic
    fun transformPref(value: Any?, codec: ListCodec): Any? {
        if (value is String) {
            val listPrefix = StringDecoder._se_v1("").intern()
            if (value.startsWith(listPrefix)) {
                // A string that also starts with this second prefix is returned as it stands,
                // without decoding.
                if (value.startsWith(StringDecoder._se_v1("").intern())) {
                    return value
                }
                return codec.decode(value.substring(listPrefix.length))
            }
            val doublePrefix = StringDecoder._se_v1("").intern()
            if (value.startsWith(doublePrefix)) {
                return value.substring(doublePrefix.length).toDouble()
            }
        } else if (value is Set<*>) {
            return value.toList()
        }
        return value
    }
}
