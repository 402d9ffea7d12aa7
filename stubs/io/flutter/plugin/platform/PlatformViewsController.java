// Stand-in for the Flutter engine embedding (host program): the engine's platform view factories. View type ids
// are hidden and collide, so factories are kept in the order they were registered and addressed by index.
package io.flutter.plugin.platform;

import java.util.ArrayList;
import java.util.List;

public class PlatformViewsController implements PlatformViewRegistry {
    private final List<PlatformViewFactory> factories = new ArrayList<>();

    @Override
    public synchronized boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        factories.add(factory);
        return true;
    }

    public synchronized List<PlatformViewFactory> getFactories() {
        return new ArrayList<>(factories);
    }
}
