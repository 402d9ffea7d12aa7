// Stand-in for the Flutter engine embedding (host program): answers the platform channel for an activity.
package io.flutter.plugin.platform;

import android.app.Activity;

import io.flutter.embedding.engine.systemchannels.PlatformChannel;

public class PlatformPlugin {
    private final Activity activity;
    private final PlatformChannel platformChannel;
    private final PlatformPluginDelegate platformPluginDelegate;

    public final PlatformChannel.PlatformMessageHandler mPlatformMessageHandler = new PlatformChannel.PlatformMessageHandler() {
        @Override
        public void popSystemNavigator() {
            // Flutter's plugin gives an unhandled pop to an OnBackPressedDispatcherOwner
            // activity's back dispatcher when it has one; this stub always finishes the activity.
            if (platformPluginDelegate == null || !platformPluginDelegate.popSystemNavigator()) {
                activity.finish();
            }
        }
    };

    public PlatformPlugin(Activity activity, PlatformChannel platformChannel, PlatformPluginDelegate delegate) {
        this.activity = activity;
        this.platformChannel = platformChannel;
        this.platformPluginDelegate = delegate;
        platformChannel.setPlatformMessageHandler(mPlatformMessageHandler);
    }

    public void destroy() {
        platformChannel.setPlatformMessageHandler(null);
    }

    public interface PlatformPluginDelegate {
        boolean popSystemNavigator();
    }
}
