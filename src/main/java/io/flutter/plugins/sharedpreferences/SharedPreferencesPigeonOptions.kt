/*
 * Per-call options carrying the preferences file name, which may be null.
 */
package io.flutter.plugins.sharedpreferences

class SharedPreferencesPigeonOptions(@JvmField val fileName: String?)
