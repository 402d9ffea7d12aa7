/*
 * Flutter platform view that wraps a TUIVideoView and owns a MethodChannel through which Dart can
 * request the view's native object address. dispose undoes what VideoViewFactory.create set up: it
 * removes the view from the factory's map, frees the native handle and detaches the channel
 * handler. Its null and zero checks let it run more than once.
 */
package app.video.view;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import android.view.View;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.cloud.tuikit.engine.common.TUIVideoView;
import com.tencent.cloud.tuikit.engine.impl.utils.JObjectHelper;

import io.flutter.plugin.platform.PlatformView;

public final class VideoPlatformView implements PlatformView, MethodChannel.MethodCallHandler {
    public VideoViewFactory factory;
    public int viewId;
    public MethodChannel channel;
    public TUIVideoView videoView;
    public long nativeAddress;

    @Override
    public final View getView() {
        return this.videoView;
    }

    @Override
    public final void dispose() {
        VideoViewFactory videoViewFactory = this.factory;
        if (videoViewFactory != null) {
            int viewId = this.viewId;
            videoViewFactory.views.remove(Integer.valueOf(viewId));
        }
        long address = this.nativeAddress;
        if (address != 0L) {
            JObjectHelper.freeJObjectByAddress(address);
            // Zeroing the address keeps a second dispose from freeing the same handle again.
            this.nativeAddress = 0L;
        }
        this.videoView = null;
        MethodChannel methodChannel = this.channel;
        if (methodChannel != null) {
            methodChannel.setMethodCallHandler(null);
            this.channel = null;
        }
    }

    @Override
    public final void onMethodCall(final MethodCall methodCall, final MethodChannel.Result methodResult) {
        String method = methodCall.method;
        // A call with any other method name returns without calling success, error or
        // notImplemented on the result.
        if (!method.equals(StringDecoder._se_v1("").intern())) {
            return;
        }
        Long l = this.nativeAddress;
        methodResult.success(l);
    }
}
