/*
 * A Runnable that carries one target and one boolean and, when run, delivers that boolean to the
 * target in a way chosen by the type code. This lets one class be posted for several unrelated
 * callbacks.
 */
package album.compress;

import bridge.PlayerBridge;

import app.tint.ResultCallback;

import channels.ResultChannel;

import com.pelsalio.chengxiang.im.x20260629.r098b133b5c7cd853.MainActivity;

import mediautil.ByteFormat;

public final class TaskRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final boolean flag;

    public TaskRunnable(Object target, int type, boolean flag) {
        this.type = type;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        int type = this.type;
        boolean flag = this.flag;
        Object target = this.target;
        // Types 0, 1 and 2 expect a Transcoder, a FilePickerDelegate and a ResultCallback; any
        // other type expects a PlayerBridge, and a target of the wrong kind fails with
        // ClassCastException.
        switch (type) {
            case 0:
                ((Transcoder) target).finish(flag, null);
                return;
            case 1:
                ResultChannel resultChannel = ((com.mr.flutter.plugin.filepicker.FilePickerDelegate) target).pendingResult;
                // With no pending result the value is dropped.
                if (resultChannel != null) {
                    resultChannel.success(flag);
                }
                return;
            case 2:
                ResultCallback callback = (ResultCallback) target;
                int defaultFlag = MainActivity.defaultFlag;
                callback.success(flag);
                return;
            default:
                androidx.media3.exoplayer.PlayerStateHolder holder = ((PlayerBridge) target).holder;
                String tag = ByteFormat.TAG;
                androidx.media3.exoplayer.PlayerState player = holder.a;
                // Event 23 is sent only when the stored flag changes, so posting the same value
                // twice raises one event.
                if (player.t0 != flag) {
                    player.t0 = flag;
                    player.n.sendEvent(23, new androidx.media3.exoplayer.PlayerFlagEvent(flag, 2));
                }
        }
    }
}
