/*
 * Gives short local names to Flutter's messenger, method call, call handler, result, stream
 * handler and event sink types. EventSink and ChannelEventSink name the same type, so the two are
 * interchangeable.
 */
package messaging

typealias BinaryMessenger2 = io.flutter.plugin.common.BinaryMessenger
typealias MethodCall = io.flutter.plugin.common.MethodCall
typealias MethodCallHandler = io.flutter.plugin.common.MethodChannel.MethodCallHandler
typealias MethodResult = io.flutter.plugin.common.MethodChannel.Result
typealias StreamHandler = io.flutter.plugin.common.EventChannel.StreamHandler
typealias EventSink = io.flutter.plugin.common.EventChannel.EventSink
typealias ChannelEventSink = io.flutter.plugin.common.EventChannel.EventSink
