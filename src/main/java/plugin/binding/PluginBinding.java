package plugin.binding;

import app.channel.ChannelContext;

import app.messaging.BinaryMessenger2;

import android.content.Context;

import io.flutter.plugin.platform.o;
import io.flutter.view.y_2;

import options.BinaryMessenger;

public final class PluginBinding {
    public final Context context;
    public final BinaryMessenger messenger;
    public final BinaryMessenger2 pluginRegistry;
    public final y_2 viewRegistry;
    public final o platformViews;
    public final ChannelContext lifecycle;

    public PluginBinding(Context context, BinaryMessenger messenger, BinaryMessenger2 pluginRegistry, y_2 viewRegistry, o platformViews, ChannelContext lifecycle) {
        this.context = context;
        this.messenger = messenger;
        this.pluginRegistry = pluginRegistry;
        this.viewRegistry = viewRegistry;
        this.platformViews = platformViews;
        this.lifecycle = lifecycle;
    }
}
