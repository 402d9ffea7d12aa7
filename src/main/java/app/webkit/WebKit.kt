/*
 * Local aliases for two bridge3 types, PermissionState and CallbackDispatcher.
 */
package app.webkit

typealias InstanceRegistry = app.bridge3.PermissionState
typealias ReplyAdapter = app.bridge3.CallbackDispatcher
