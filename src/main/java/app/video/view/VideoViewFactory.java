/*
 * Creates platform views and caches them by view id. Each new view gets a MethodChannel named from
 * its id and a new TUIVideoView whose native address is recorded at creation.
 * VideoPlatformView.dispose removes its entry from the shared map, so a later create with the same
 * id builds a fresh view.
 */
package app.video.view;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.cloud.tuikit.engine.common.TUIVideoView;
import com.tencent.cloud.tuikit.engine.impl.utils.JObjectHelper;

import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.HashMap;

import util.ErrorReporter;

public final class VideoViewFactory extends PlatformViewFactory {

    /**
     * Maps Integer view ids to VideoPlatformView instances, so create reuses an entry rather than
     * building a second channel and video view.
     */
    public final HashMap views = new HashMap();
    public final BinaryMessenger messenger;
    public VideoViewFactory(BinaryMessenger binaryMessenger) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = binaryMessenger;
    }

    @Override
    public final PlatformView create(Context context, int viewId, Object args) {
        Integer key = viewId;
        HashMap hashMap = this.views;
        VideoPlatformView platformView = (VideoPlatformView) hashMap.get(key);
        if (platformView == null) {
            platformView = new VideoPlatformView();
            platformView.viewId = viewId;
            String channelName = ErrorReporter.concat(viewId,
                    StringDecoder._se_v1("").intern());
            MethodChannel methodChannel = new MethodChannel(this.messenger, channelName);
            platformView.channel = methodChannel;
            methodChannel.setMethodCallHandler(platformView);
            platformView.factory = this;
            TUIVideoView videoView = new TUIVideoView(context);
            platformView.videoView = videoView;
            // Native handle of the view, handed to the engine on request.
            platformView.nativeAddress = JObjectHelper.getJObjectAddress(videoView);
            hashMap.put(viewId, platformView);
        }
        return platformView;
    }
}
