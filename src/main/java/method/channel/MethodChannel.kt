/*
 * Kotlin aliases for Flutter's MethodChannel, MethodCall, call handler and result types.
 */
package method.channel

typealias MethodChannel = io.flutter.plugin.common.MethodChannel
typealias MethodCall = io.flutter.plugin.common.MethodCall
typealias MethodCallHandler = io.flutter.plugin.common.MethodChannel.MethodCallHandler
typealias Result = io.flutter.plugin.common.MethodChannel.Result
