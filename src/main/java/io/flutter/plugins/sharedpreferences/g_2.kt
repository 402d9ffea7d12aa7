package io.flutter.plugins.sharedpreferences

class g_2(@JvmField val a: String?)
