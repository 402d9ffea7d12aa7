/*
 * Pairs optional JSON-encoded text with the type the lookup found.
 */
package io.flutter.plugins.sharedpreferences

class StringListResult(@JvmField val jsonEncodedValue: String?, @JvmField val type: StringListLookupResultType)
