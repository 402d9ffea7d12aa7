// Stand-in for the LiteAV SDK's native download engine: downloads a task's URL over HTTP into a file of the
// application's cache folder and drives the listener; it keeps no offline DRM licences.
package com.tencent.rtmp.downloader.cache;

import android.content.Context;

import com.tencent.liteav.base.ContextUtils;
import com.tencent.liteav.txcplayer.util.DigestHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadDispatcher {
    private static DownloadDispatcher instance;
    public DispatcherListener listener;
    public final Drm drm = new Drm();
    private final File folder;
    private final AtomicInteger nextTaskId = new AtomicInteger(1);
    private final ExecutorService downloads = Executors.newSingleThreadExecutor();

    private DownloadDispatcher(Context context) {
        folder = new File(context.getCacheDir(), "txvod_downloads");
        folder.mkdirs();
    }

    public static synchronized DownloadDispatcher getInstance(Context context) {
        if (instance == null) {
            Context appContext = context != null ? context : ContextUtils.getApplicationContext();
            if (appContext == null) {
                return null;
            }
            instance = new DownloadDispatcher(appContext);
        }
        return instance;
    }

    public String normalizeUrl(String url) {
        return new File(folder, DigestHelper.digest(url)).getPath();
    }

    public String buildPlayPath(VodDownloadTask task) {
        return normalizeUrl(task.getUrl());
    }

    public int allocateTaskId(final VodDownloadTask task) {
        final int taskId = nextTaskId.getAndIncrement();
        downloads.execute(() -> download(task));
        return taskId;
    }

    public boolean restartTask(VodDownloadTask task) {
        return task.getUrl() != null && new File(buildPlayPath(task)).exists();
    }

    public boolean addPlayPath(String playPath, long preferredResolution) {
        File[] files = folder.listFiles();
        if (playPath == null || files == null) {
            return false;
        }
        boolean deleted = false;
        for (File file : files) {
            if (playPath.startsWith(file.getPath())) {
                deleted |= file.delete();
            }
        }
        return deleted;
    }

    private void download(VodDownloadTask task) {
        DispatcherListener taskListener = listener;
        if (taskListener != null) {
            taskListener.onStart(task);
        }
        File file = new File(buildPlayPath(task));
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(task.getUrl()).openConnection();
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                if (taskListener != null) {
                    taskListener.onError(task, status, connection.getResponseMessage());
                }
                return;
            }
            if (connection.getContentLengthLong() > 0) {
                task.setSize(connection.getContentLengthLong());
            }
            long downloaded = 0;
            byte[] buffer = new byte[64 * 1024];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    downloaded += read;
                    task.setDownloadSize(downloaded);
                    if (taskListener != null) {
                        taskListener.onProgress(task);
                    }
                }
            }
            if (taskListener != null) {
                taskListener.onFinish(task);
            }
        } catch (IOException e) {
            file.delete();
            if (taskListener != null) {
                taskListener.onError(task, -1, e.toString());
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public interface DispatcherListener {
        void onStart(VodDownloadTask task);

        void onError(VodDownloadTask task, int errorCode, String message);

        void onStop(VodDownloadTask task);

        void onFinish(VodDownloadTask task);

        void onProgress(VodDownloadTask task);
    }

    public static class Drm {

        public int deleteOfflineLicenseKeySetId(String rootFolder, String playUrl, String keyLicenseUrl) {
            return 0;
        }
    }
}
