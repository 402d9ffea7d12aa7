// Stand-in for the Flutter engine embedding (host program): where plugins register their platform view factories.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
