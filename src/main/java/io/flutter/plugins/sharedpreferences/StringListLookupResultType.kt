/*
 * Kinds of stored string list; sent to Dart by ordinal, so their order matters.
 */
package io.flutter.plugins.sharedpreferences

enum class StringListLookupResultType {
    PLATFORM_ENCODED,
    JSON_ENCODED,
    UNEXPECTED_STRING,
}
