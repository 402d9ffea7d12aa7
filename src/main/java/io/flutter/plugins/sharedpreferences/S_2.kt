package io.flutter.plugins.sharedpreferences

enum class S_2 {
    PLATFORM_ENCODED,
    JSON_ENCODED,
    UNEXPECTED_STRING,
}
