/*
 * Coordinates screen capture. Callers' surfaces are recorded as SurfaceRequest entries keyed by
 * Surface, a MediaProjection is obtained through an assistant activity and installed via
 * ProjectionSetupTask, and createVirtualDisplays turns each pending request into a virtual display
 * and reports to its listener. Tasks run through one TaskRunner and share surfaceRequests,
 * projection and startRequested with this class. stopProjection is the teardown point: it acts
 * only once no requests are left, and it also detaches loopback audio and stops the capture
 * service.
 */
package com.tencent.rtmp.video.capture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.liteav.audio2.SystemLoopbackRecorder2;
import com.tencent.rtmp.video.BaseBridge;
import com.tencent.rtmp.video.ScreenCaptureService;
import com.tencent.rtmp.video.TXScreenCapture;
import com.tencent.rtmp.video.VirtualDisplayListener;
import com.tencent.rtmp.video.VirtualDisplayWrapper;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * 屏幕采集类
 */
public final class ScreenCaptureManager {

    /**
     * 相关 Activity
     */
    public  WeakReference<Activity>            activity;
    /**
     * 需要展示屏幕采集的 Surface 列表
     */
    final   Map<Surface, SurfaceRequest>       surfaceRequests;
    /**
     * 是否已经发出启动 TXScreenCaptureAssistantActivity 的请求
     */
    boolean                                    startRequested;
    /**
     * 检查 Activity 是否存活的任务
     */
    final   Runnable                           stopCheckTask;
    /**
     * Created once in the constructor, like stopCheckTask, so the same instance can be found again
     * by TaskRunner.cancel, which matches queued work by equality and delayed work by identity.
     */
    final   Runnable                           flushTask;
    /**
     * 屏幕采集统一管理对象
     */
    MediaProjection                            projection;
    /**
     * Kept as one instance so stopProjection can unregister exactly the callback object it holds.
     */
    final   MediaProjection.Callback           projectionCallback;
    /**
     * Handler of main thread
     */
    final   Handler                            handler;
    /**
     * 内部线程
     */
    public final TaskRunner                     taskRunner;

    /**
     * 屏幕采集 Surface 相关信息的结构
     */
    public static final class SurfaceRequest {
        /**
         * 采集图像的绘制目标
         */
        public Surface                surface;
        /**
         * Surface 宽度
         */
        public int                    width;
        /**
         * Surface 高度
         */
        public int                    height;
        /**
         * 和当前 Surface 相关的屏幕采集虚拟显示器
         * 创建成功后赋值
         */
        public VirtualDisplayWrapper  wrapper;
        /**
         * 屏幕采集虚拟显示器的回调（和当前 Surface 相关）
         */
        public VirtualDisplayListener listener;
    }

    public ScreenCaptureManager() {
        activity = null;
        surfaceRequests = new HashMap<>();
        startRequested = false;
        this.stopCheckTask = StopCheckTask.create(this);
        this.flushTask = FlushDisplaysTask.create(this);
        this.projectionCallback = new ProjectionCallback(this);
        handler = new Handler(Looper.getMainLooper());
        taskRunner = new TaskRunner();
    }

    /*--------------View 关联相关操作----------------*/
    public static void startAssistantActivity() {
        // Without an application context the launch is skipped after logging.
        Context context = BaseBridge.getAppContext();
        if (null == context) {
            BaseBridge.printLog(StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern());
            return;
        }
        Intent intent = new Intent(context, TXScreenCapture.TXScreenCaptureAssistantActivity.class);
        // 从非 Activity 的 Context 启动 Activity 必须设置为 FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void setLoopbackProjection(MediaProjection projection) {
        // Calls a static method of SystemLoopbackRecorder2 through reflection, passing the
        // projection; stopProjection passes null here. Lookup and access failures, and any
        // exception thrown inside the target (which arrives wrapped in InvocationTargetException),
        // are logged rather than thrown.
        try {
            SystemLoopbackRecorder2.class
                    .getMethod(StringDecoder.decodeString("").intern(), MediaProjection.class)
                    .invoke(null, projection);
        } catch(NoSuchMethodException
                | IllegalAccessException | InvocationTargetException e) {
            BaseBridge.printLog(StringDecoder.decodeString("").intern(), new StringBuilder(StringDecoder.decodeString("").intern()).append(e.getMessage()).toString());
        }
    }

    /**
     * 销毁屏幕采集需要的 Service
     */
    public static void stopCaptureService() {
        String message = StringDecoder.decodeString("").intern();
        String tag = StringDecoder.decodeString("").intern();
        BaseBridge.printLog(tag, message);
        // Every Throwable from stopping the service is swallowed, so it cannot abort the teardown
        // in stopProjection.
        try {
            Context context = BaseBridge.getAppContext();
            if (null == context) {
                BaseBridge.printLog(tag, StringDecoder.decodeString("").intern());
                return;
            }
            context.stopService(new Intent(context, ScreenCaptureService.class));
        } catch(Throwable e) {
            // 忽略停止 Service 时的异常
        }
    }

    public final synchronized void setActivity(Activity activity) {
        BaseBridge.printLog(StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern() + activity);
        // Only a weak reference is kept, so a destroyed activity can be collected, and readers
        // such as StopCheckTask then get null from it.
        this.activity = new WeakReference<>(activity);
    }

    /*-------------屏幕采集 projection 设置 ---------------*/
    /**
     * 在内部线程设置屏幕采集 {@link MediaProjection}
     * @param projection 屏幕采集对象
     */
    public final void setProjection(MediaProjection projection) {
        // Returns at once; installing the projection happens later on the internal thread.
        taskRunner.execute(ProjectionSetupTask.create(this, projection));
    }

    /**
     * 根据当前记录的 SurfaceRequest，创建用于屏幕采集的 Display
     */
    public final void createVirtualDisplays() {
        String tag = StringDecoder.decodeString("").intern();
        for(SurfaceRequest request : surfaceRequests.values()) {
            // Requests that already have a wrapper are skipped, so repeated calls create nothing
            // twice. A request whose creation failed keeps a null wrapper and is retried on the
            // next call.
            if (null == request.wrapper) {
                try {
                    // If projection is null this throws NullPointerException, which the catch
                    // below turns into onStartFinish(false, false) for that request.
                    VirtualDisplay display = projection.createVirtualDisplay(
                            StringDecoder.decodeString("").intern(),
                            request.width,
                            request.height,
                            // densityDpi
                            1,
                            // flags
                            1,
                            request.surface,
                            null,
                            null
                    );
                    request.wrapper = new VirtualDisplayWrapper(display);
                    BaseBridge.printLog(tag, StringDecoder.decodeString("").intern() + request.wrapper);
                    if (null != request.listener) {
                        // On success the listener first receives the new wrapper and then a start
                        // result of true.
                        request.listener.onVirtualDisplayCreate(request.wrapper);
                        request.listener.onStartFinish(true, false);
                    }
                } catch(Throwable e) {
                    BaseBridge.printLog(tag, StringDecoder.decodeString("").intern() + e);
                    if (null != request.listener) {
                        request.listener.onStartFinish(false, false);
                    }
                }
            }
        }
    }

    /**
     * 没有 Surface 请求时停止屏幕采集
     */
    public final void stopProjection() {
        // surface 仍有需要持续采集中的请求
        if (!surfaceRequests.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder(StringDecoder.decodeString("").intern());
        sb.append(projection);
        String tag = StringDecoder.decodeString("").intern();
        BaseBridge.printLog(tag, sb.toString());
        // When no projection was ever set, only the service is stopped. Otherwise loopback audio
        // is detached first, and the projection field is cleared even if stopping threw.
        if (null != projection) {
            setLoopbackProjection(null);
            try {
                // 先注销回调，再停止投影
                projection.unregisterCallback(projectionCallback);
                // Unregistering first means the onStop caused by this stop() does not reach
                // ProjectionCallback, which would otherwise queue ProjectionStopTask for a
                // teardown already under way.
                projection.stop();
            } catch(Throwable t) {
                // 安全处理，可能出现异常
                BaseBridge.printLog(tag, StringDecoder.decodeString("").intern() + t);
            }
            projection = null;
        }
        // 同时关闭 Service
        stopCaptureService();
    }
}
