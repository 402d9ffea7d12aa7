/*
 * On attach, creates a method call handler, connects it to a method channel on the binding's
 * messenger and registers a video view factory; on detach, removes the handler from that channel.
 */
package app.plugin2;

import app.tint.MethodCallHandler;
import app.video.view.VideoViewFactory;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.cloud.tuikit.engine.impl.utils.SoLoader;

import messaging.MethodChannel;

import plugin.binding.FlutterPlugin;
import plugin.binding.PluginBinding;

public class ChannelPlugin implements FlutterPlugin
{
    static
    {
    	// Native libraries are loaded once when the class is initialized, before any attach.
    	SoLoader.loadAllLibraries();	
    }
	
    public MethodCallHandler channel;
	
	@Override
	public final void onAttachedToEngine(PluginBinding binding)
	{
		final var channel = new MethodCallHandler();

		final var _channel = new MethodChannel(
			binding.messenger,
			StringDecoder._se_v1("").intern()
		);
		
		channel.methodChannel = _channel;
		_channel.setMethodCallHandler(channel);
		
		binding.platformViews
		.registerViewFactory(
			StringDecoder._se_v1("").intern(),
			
			new VideoViewFactory(binding.messenger)
		);

		this.channel = channel;
	}

	@Override
	public final void onDetachedFromEngine(PluginBinding binding)
	{
		// Needs an earlier onAttachedToEngine, because channel is null until then.
		channel.methodChannel.setMethodCallHandler(null);
	}
}
