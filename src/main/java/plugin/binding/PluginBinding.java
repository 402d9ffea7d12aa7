/*
 * Gathers the context, messenger, engine, texture registry, platform-view registry and plugin
 * binding given to a Flutter plugin into one holder whose fields cannot be reassigned. Each field
 * is assigned once from the constructor argument in the same position, with no checks, so null
 * arguments are stored as given.
 */
package plugin.binding;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;

import android.content.Context;

import io.flutter.plugin.platform.PlatformViewRegistry;
import io.flutter.view.TextureRegistry;

import io.flutter.plugin.common.BinaryMessenger;

public final class PluginBinding {
    public final Context context;
    public final BinaryMessenger messenger;
    public final FlutterEngine pluginRegistry;
    public final TextureRegistry viewRegistry;
    public final PlatformViewRegistry platformViews;
    public final FlutterPluginBinding lifecycle;

    public PluginBinding(Context context, BinaryMessenger messenger, FlutterEngine pluginRegistry, TextureRegistry viewRegistry, PlatformViewRegistry platformViews, FlutterPluginBinding lifecycle) {
        this.context = context;
        this.messenger = messenger;
        this.pluginRegistry = pluginRegistry;
        this.viewRegistry = viewRegistry;
        this.platformViews = platformViews;
        this.lifecycle = lifecycle;
    }
}
