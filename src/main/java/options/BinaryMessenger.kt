/*
 * Gives the Flutter engine's BinaryMessenger type a name in this package.
 */
package options

typealias BinaryMessenger = io.flutter.plugin.common.BinaryMessenger
