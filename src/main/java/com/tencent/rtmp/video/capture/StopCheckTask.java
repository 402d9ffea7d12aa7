/*
 * Runs as the delayed check scheduled by StartDisplayTask while a permission request is
 * outstanding. If the assistant activity is still running, or a projection has since arrived, it
 * does nothing. Otherwise it finishes any stopped activity and launches a new one.
 */
package com.tencent.rtmp.video.capture;

import android.app.Activity;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rtmp.video.BaseBridge;
import com.tencent.rtmp.video.TXScreenCapture;

import java.lang.ref.Reference;

final class StopCheckTask implements Runnable{

    private final ScreenCaptureManager manager;

    private StopCheckTask(ScreenCaptureManager screenCaptureManager) {
        this.manager = screenCaptureManager;
    }

    public static Runnable create(ScreenCaptureManager screenCaptureManager) {
        return new StopCheckTask(screenCaptureManager);
    }

    @Override
    public final void run() {
        final ScreenCaptureManager manager = this.manager;
        final TXScreenCapture.TXScreenCaptureAssistantActivity activity;
        Reference<Activity> activityRef = manager.activity;
        if (null != activityRef) {
            // The stored activity is cast to the assistant activity type, so setActivity is
            // expected to receive that class.
            activity = (TXScreenCapture.TXScreenCaptureAssistantActivity)activityRef.get();
        } else {
            activity = null;
        }
        String tag = StringDecoder.decodeString("").intern();
        // Activity 仍在运行，无需处理
        if (null != activity && !activity.isStop()) {
            BaseBridge.printLog(tag, StringDecoder.decodeString("").intern() + activity);
            return;
        }
        if (null != manager.projection) {
            StringBuilder sb = new StringBuilder(StringDecoder.decodeString("").intern());
            sb.append(manager.projection);
            BaseBridge.printLog(tag, sb.toString());
            return;
        }
        // Reaching here means the activity is gone or stopped and no projection exists, so the
        // stale instance is finished before a fresh launch.
        if (null != activity) {
            BaseBridge.printLog(tag, StringDecoder.decodeString("").intern() + activity);
            activity.finish();
        }
        // 延迟时间到达后尚未拿到 Projection，重新启动
        ScreenCaptureManager.startAssistantActivity();
    }

}
