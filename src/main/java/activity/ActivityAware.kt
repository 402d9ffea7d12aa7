/*
 * Short local aliases for Flutter's activity-aware plugin interface and its activity binding.
 */
package activity

typealias ActivityAware = io.flutter.embedding.engine.plugins.activity.ActivityAware
typealias ActivityPluginBinding = io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
