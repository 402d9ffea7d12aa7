/*
 * Callback with a success path taking one value and a failure path taking a value and a message.
 */
package m5

interface ResultCallback {
    fun success(param0: Any?)

    fun failure(param0: Any?, param1: String?)
}
