/*
 * Aliases MessageCodec to Flutter's MessageCodec over nullable values.
 */
package app.messaging

typealias MessageCodec = io.flutter.plugin.common.MessageCodec<Any?>
