package io.flutter.plugins;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    public static void registerWith(FlutterEngine flutterEngine) {
        try {
            flutterEngine.getPlugins().add(new io.flutter.plugins.sharedpreferences.O_2());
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
    }
}
