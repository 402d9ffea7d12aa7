// Stand-in for the Flutter engine embedding (host program): the listener types that plugins hand to the activity binding.
package io.flutter.plugin.common;

public interface PluginRegistry {
    interface RequestPermissionsResultListener {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
