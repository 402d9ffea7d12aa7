/*
 * Short alias for Flutter's MethodChannel.MethodCallHandler type.
 */
package handlers

typealias MethodCallHandler = io.flutter.plugin.common.MethodChannel.MethodCallHandler
