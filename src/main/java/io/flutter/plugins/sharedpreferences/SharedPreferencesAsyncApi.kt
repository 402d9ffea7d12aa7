/*
 * Host-side contract that MessagesAsync exposes to Dart. It has setters for booleans, strings,
 * 64-bit integers, doubles and two string-list forms, nullable getters for the same kinds, and
 * clear, getAll and getKeys, which take an optional key list. Every call carries
 * SharedPreferencesPigeonOptions.
 */
package io.flutter.plugins.sharedpreferences

interface SharedPreferencesAsyncApi {
    fun setBool(message: String, value: Boolean, options: SharedPreferencesPigeonOptions)

    fun setString(message: String, value: String, options: SharedPreferencesPigeonOptions)

    /**
     * Dart integers arrive here as Long, because MessagesAsync widens any Number before calling.
     */
    fun setInt(message: String, value: Long, options: SharedPreferencesPigeonOptions)

    fun setDouble(message: String, value: Double, options: SharedPreferencesPigeonOptions)

    fun setEncodedStringList(message: String, value: String, condition: SharedPreferencesPigeonOptions)

    fun setDeprecatedStringList(message: String, value: List<*>, condition: SharedPreferencesPigeonOptions)

    fun getString(key: String, options: SharedPreferencesPigeonOptions): String?

    fun getBool(key: String, options: SharedPreferencesPigeonOptions): Boolean?

    fun getDouble(key: String, options: SharedPreferencesPigeonOptions): Double?

    fun getInt(key: String, options: SharedPreferencesPigeonOptions): Long?

    fun getPlatformEncodedStringList(key: String, options: SharedPreferencesPigeonOptions): ArrayList<String>?

    fun getStringList(key: String, options: SharedPreferencesPigeonOptions): StringListResult?

    fun clear(keys: List<*>?, options: SharedPreferencesPigeonOptions)

    /**
     * A null keys list is passed straight through from the Dart message.
     */
    fun getAll(keys: List<*>?, options: SharedPreferencesPigeonOptions): Map<String, Any?>

    fun getKeys(keys: List<*>?, options: SharedPreferencesPigeonOptions): List<String>
}
