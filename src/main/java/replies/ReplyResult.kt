/*
 * Lets Kotlin code refer to Flutter's MethodChannel.Result by the name ReplyResult.
 */
package replies

typealias ReplyResult = io.flutter.plugin.common.MethodChannel.Result
