package io.flutter.plugins.sharedpreferences

class U_2(@JvmField val a: String?, @JvmField val b: S_2)
