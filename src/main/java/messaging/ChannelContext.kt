/*
 * Gives Flutter's BinaryMessenger the local alias ChannelContext, adding no behaviour.
 */
package messaging

typealias ChannelContext = io.flutter.plugin.common.BinaryMessenger
