/*
 * Registers ten Flutter plugins with an engine, in a fixed order. Each plugin has its own try
 * block, so when one fails to construct or attach, the failure is logged under the
 * GeneratedPluginRegistrant tag and the later plugins still register. A plugin added here can then
 * open its channels for Dart.
 */
package io.flutter.plugins;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    public static void registerWith(FlutterEngine flutterEngine) {
        try {
            // Adding a plugin attaches it to the engine right away, so errors from its constructor
            // or its attach code reach this catch and are only logged.
            flutterEngine.getPlugins().add(new io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin shared_preferences_android", e);
        }
        try {
            flutterEngine.getPlugins().add(new S5.f_2());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin S5.f_2", e);
        }
        try {
            flutterEngine.getPlugins().add(new W5.e0_2());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin W5.e0_2", e);
        }
        try {
            flutterEngine.getPlugins().add(new app.flutter.permissions.FlutterPermissionsPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin app.flutter.permissions.FlutterPermissionsPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new device.version.AndroidVersionPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin device.version.AndroidVersionPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new app.audio2.AudioPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin audio_session, app.audio2.AudioPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new thumbnail.ThumbnailPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin video_thumbnail, thumbnail.ThumbnailPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new app.plugin2.ChannelPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin app.plugin2.ChannelPlugin", e);
        }
        try {
            // This plugin's attach sets up the method channel that Dart uses to open the album
            // picker.
            flutterEngine.getPlugins().add(new io.trtc.tuikit.atomicx.elnetia.AtomicElneTiaPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin io.trtc.tuikit.atomicx.elnetia.AtomicElneTiaPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new app.audio.RecordPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin record_android, app.audio.RecordPlugin", e);
        }
    }
}
