package io.flutter.plugins.sharedpreferences

interface f_2 {
    fun i(message: String, value: Boolean, options: g_2)

    fun C(message: String, value: String, options: g_2)

    fun A(message: String, value: Long, options: g_2)

    fun B(message: String, value: Double, options: g_2)

    fun u(message: String, value: String, condition: g_2)

    fun d(message: String, value: List<*>, condition: g_2)

    fun w(key: String, options: g_2): String?

    fun v(key: String, options: g_2): Boolean?

    fun n(key: String, options: g_2): Double?

    fun g(key: String, options: g_2): Long?

    fun k(key: String, options: g_2): ArrayList<String>?

    fun o(key: String, options: g_2): U_2?

    fun D(keys: List<*>?, options: g_2)

    fun e(keys: List<*>?, options: g_2): Map<String, Any?>

    fun f(keys: List<*>?, options: g_2): List<String>
}
