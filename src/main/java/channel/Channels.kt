/*
 * Lets this package refer to messaging.MethodChannel as MethodChannel.
 */
package channel

typealias MethodChannel = messaging.MethodChannel
