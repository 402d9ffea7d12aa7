// Stand-in for the Flutter engine embedding (host program): an activity that hosts one engine.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformPlugin;

public class FlutterActivity extends Activity implements PlatformPlugin.PlatformPluginDelegate {
    private FlutterEngine flutterEngine;
    private PlatformPlugin platformPlugin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new engine is made every time, even when a cached_engine_id extra is set, where
        // Flutter would take the engine from its engine cache.
        flutterEngine = new FlutterEngine(this);
        platformPlugin = providePlatformPlugin(this, flutterEngine);
        configureFlutterEngine(flutterEngine);
        flutterEngine.getActivityControlSurface().attachToActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        flutterEngine.getActivityControlSurface().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        flutterEngine.getActivityControlSurface().detachFromActivity();
        cleanUpFlutterEngine(flutterEngine);
        if (platformPlugin != null) {
            platformPlugin.destroy();
            platformPlugin = null;
        }
        flutterEngine.destroy();
        super.onDestroy();
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public String getCachedEngineId() {
        return getIntent().getStringExtra("cached_engine_id");
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public void cleanUpFlutterEngine(FlutterEngine flutterEngine) {
    }

    public PlatformPlugin providePlatformPlugin(Activity activity, FlutterEngine flutterEngine) {
        return new PlatformPlugin(activity, flutterEngine.getPlatformChannel(), this);
    }

    @Override
    public boolean popSystemNavigator() {
        return false;
    }
}
