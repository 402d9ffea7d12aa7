/*
 * Names Flutter's FlutterPlugin.FlutterPluginBinding type in this package.
 */
package plugin.binding

typealias FlutterPluginBinding = io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
