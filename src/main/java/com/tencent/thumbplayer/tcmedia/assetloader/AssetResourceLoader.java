/*
 * Routes a player's byte-range reads to an app listener and tracks which ranges are being served.
 * requestLoading and cancelLoading return at once and post messages 256 and 257 to a
 * LoaderHandler, which runs on a supplied looper or on a borrowed worker thread. The handler
 * builds a LoadingRequest, attaches the cache path and content information, and asks the listener
 * whether to wait for it; accepted requests go into pendingRequests, which getAvailableLength
 * queries for readable bytes. fillContentInformation pulls the total size, type and data path from
 * the listener; until it runs, totalSize is zero and lengths fall back to a fixed cap.
 */
package com.tencent.thumbplayer.tcmedia.assetloader;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.thumbplayer.tcmedia.api.resourceloader.ITPAssetResourceLoaderListener;
import com.tencent.thumbplayer.tcmedia.api.resourceloader.TPAssetResourceLoadingContentInformationRequest;
import com.tencent.thumbplayer.tcmedia.core.downloadproxy.utils.TPDLFileSystem;
import com.tencent.thumbplayer.tcmedia.core.downloadproxy.utils.TPDLIOUtil;
import com.tencent.thumbplayer.tcmedia.utils.ExecutorHolder;
import com.tencent.thumbplayer.tcmedia.utils.TPLogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import com.tencent.thumbplayer.tcmedia.assetloader.LogMessageBuilder;

public class AssetResourceLoader implements AssetDataSource {
    private static String logTag = "";
    private Context context;
    private LoaderHandler handler;
    private HandlerThread loaderThread;
    private ITPAssetResourceLoaderListener listener;
    /**
     * Requests the listener agreed to wait for; every access goes through a synchronized method,
     * and each one checks for null because release sets this to null.
     */
    private ArrayList<LoadingRequest> pendingRequests;
    /**
     * Zero means the size is unknown; both computeRequestLength and shouldFinishLoading treat it
     * that way.
     */
    private long totalSize = 0;
    private String contentType = "";
    /**
     * Path supplied by the listener; when it is non-empty, getCacheFilePath returns it instead of
     * creating a cache file.
     */
    private String dataFilePath = "";
    /**
     * Set only when the constructor got no looper, so release hands back a thread only in that
     * case.
     */
    private HandlerThread workerThread;
    /**
     * Created lazily on the first getCacheFilePath that lacks a data path, and deleted by reset.
     */
    private String cacheFilePath = "";
    private String fileSuffix = StringDecoder.decodeString("").intern();
    private TPAssetResourceLoadingContentInformationRequest contentInfoRequest;
    /**
     * Last id handed out by requestLoading; ids start at 1 and rise by one per call.
     */
    private int requestSequence = 0;

    /**
     * Carries offset, end and url through Message.obj, because arg1 and arg2 already hold the file
     * id and request id. Despite its name, length holds the caller's end value until the handler
     * converts it.
     */
    public static class PendingRequest {
        long offset;
        long length;
        String url;

        private PendingRequest() {
        }
    }

    /**
     * Each LoadingRequest runs on the named loaderThread, so loading work stays off the handler's
     * looper.
     */
    public AssetResourceLoader(Context context, Looper looper) {
        this.context = context;
        this.pendingRequests = new ArrayList();
        if (looper == null) {
            this.workerThread = ExecutorHolder.getInstance().obtainThread();
            looper = this.workerThread.getLooper();
        }
        this.handler = new LoaderHandler(looper);
        this.loaderThread = ExecutorHolder.getInstance().obtainNamedThread(StringDecoder.decodeString("").intern());
    }

    /**
     * Returns the largest length any pending request can serve from this offset, or 0 when none is
     * pending or after release.
     */
    private synchronized int getMaxAvailable(long offset) {
        int availableLength;
        availableLength = 0;
        if (this.pendingRequests == null) {
            availableLength = 0;
        } else {
            for (int index = 0; index < this.pendingRequests.size(); index++) {
                availableLength = Math.max(availableLength, this.pendingRequests.get(index).getReadableLength(offset));
            }
        }
        return availableLength;
    }

    /**
     * With end 600 and offset 100 this gives 500; with no end, totalSize 1000 and offset 100 it
     * gives 900; with neither it uses the fixed cap. An offset past the end yields a value of zero
     * or less, which handleMessage rejects.
     */
    private long computeRequestLength(long offset, long end) {
        if (end > 0) {
            return end - offset;
        }
        return this.totalSize > 0 ? this.totalSize - offset : 536870912;
    }

    /**
     * Linear scan by the data request id; it returns the first match or null.
     */
    private synchronized LoadingRequest findRequestById(int id) {
        LoadingRequest loadingRequest;
        if (this.pendingRequests == null) {
            loadingRequest = null;
        } else {
            loadingRequest = null;
            for (int index = 0; index < this.pendingRequests.size(); index++) {
                LoadingRequest candidate = this.pendingRequests.get(index);
                if (candidate.getDataRequest().getRequestId() == id) {
                    loadingRequest = candidate;
                    break;
                }
            }
        }
        return loadingRequest;
    }

    /**
     * Only the first call creates a file; later calls return the same path whatever fileId they
     * pass.
     */
    private String createCacheFile(Context context, int fileId) {
        if (TextUtils.isEmpty(this.cacheFilePath)) {
            File cacheFile = TPDLFileSystem.getExternalCacheFile(context, StringDecoder.decodeString("").intern(), new SimpleDateFormat(StringDecoder.decodeString("").intern()).format(new Date()) + StringDecoder.decodeString("").intern() + fileId + this.fileSuffix);
            TPDLIOUtil.createFile(cacheFile);
            this.cacheFilePath = cacheFile.getAbsolutePath();
        }
        return this.cacheFilePath;
    }

    /**
     * After release the handler is null, so messages are dropped without notice.
     */
    private void postMessage(int what, int arg1, int arg2, Object obj) {
        if (this.handler != null) {
            Message message = this.handler.obtainMessage();
            message.what = what;
            message.arg1 = arg1;
            message.arg2 = arg2;
            message.obj = obj;
            this.handler.sendMessage(message);
        }
    }

    private synchronized void addPendingRequest(LoadingRequest loadingRequest) {
        if (this.pendingRequests != null) {
            this.pendingRequests.add(loadingRequest);
        }
    }

    /**
     * Runs on the handler thread. For an unknown id it only logs, and the listener hears nothing;
     * otherwise it cancels, removes from the list, then notifies the listener.
     */
    private void cancelRequest(int requestId) {
        LoadingRequest request = findRequestById(requestId);
        if (request == null) {
            TPLogUtil.e(logTag, StringDecoder.decodeString("").intern() + requestId + StringDecoder.decodeString("").intern());
            return;
        }
        request.cancel();
        TPLogUtil.i(logTag, StringDecoder.decodeString("").intern() + requestId);
        removePendingRequest(request);
        this.listener.didCancelLoadingRequest(request);
    }

    private synchronized void removePendingRequest(LoadingRequest loadingRequest) {
        if (this.pendingRequests != null) {
            this.pendingRequests.remove(loadingRequest);
        }
    }

    private String getDataFilePath() {
        return this.dataFilePath;
    }

    /**
     * Holds the lock while it cancels each request and calls the listener for it, and only then
     * empties the list.
     */
    private synchronized void cancelAllRequests() {
        if (this.pendingRequests != null) {
            int size = this.pendingRequests.size();
            for (int index = 0; index < size; index++) {
                LoadingRequest loadingRequest = this.pendingRequests.get(index);
                loadingRequest.cancel();
                this.listener.didCancelLoadingRequest(loadingRequest);
            }
            this.pendingRequests.clear();
        }
    }

    /**
     * Cancelling is asynchronous and the result is always 0; fileId and url are not used here.
     */
    @Override
    public int cancelLoading(int fileId, String url, int requestId) {
        if (this.listener == null) {
            TPLogUtil.e(logTag, StringDecoder.decodeString("").intern());
            return 0;
        }
        postMessage(257, requestId, 0, null);
        return 0;
    }

    /**
     * The id is computed before posting and stored after, so the caller gets it before the handler
     * has built the request. The end value travels in the length field.
     */
    @Override
    public int requestLoading(int fileId, String url, long offset, long end) {
        if (this.listener == null) {
            TPLogUtil.e(logTag, StringDecoder.decodeString("").intern());
            return 0;
        }
        TPLogUtil.i(logTag, new StringBuilder().append(StringDecoder.decodeString("").intern()).append(fileId).append(StringDecoder.decodeString("").intern()).append(url).append(StringDecoder.decodeString("").intern()).append(offset).append(StringDecoder.decodeString("").intern()).append(end).toString());
        int requestId = this.requestSequence + 1;
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.offset = offset;
        pendingRequest.length = end;
        pendingRequest.url = url;
        postMessage(256, fileId, requestId, pendingRequest);
        this.requestSequence = requestId;
        return requestId;
    }

    /**
     * Stays 0 until fillContentInformation has run, and again after reset.
     */
    @Override
    public long getContentLength(int fileId, String url) {
        return this.totalSize;
    }

    @Override
    public void fillContentInformation() {
        if (this.listener == null) {
            TPLogUtil.e(logTag, StringDecoder.decodeString("").intern());
            return;
        }
        this.contentInfoRequest = new TPAssetResourceLoadingContentInformationRequest();
        this.listener.fillInContentInformation(this.contentInfoRequest);
        this.contentType = this.contentInfoRequest.contentType;
        this.totalSize = this.contentInfoRequest.dataTotalSize;
        this.dataFilePath = this.contentInfoRequest.dataFilePath;
        TPLogUtil.i(logTag, new StringBuilder().append(StringDecoder.decodeString("").intern()).append(this.totalSize).append(StringDecoder.decodeString("").intern()).append(this.dataFilePath).toString());
    }

    @Override
    public void setListener(ITPAssetResourceLoaderListener resourceLoaderListener) {
        this.listener = resourceLoaderListener;
    }

    /**
     * The result is the smaller of the best pending coverage and the asked length; for example,
     * coverage 4096 and length 1000 give 1000. Zero coverage returns -1 rather than 0.
     */
    @Override
    public int getAvailableLength(int fileId, String url, long offset, long length) {
        TPLogUtil.d(logTag, LogMessageBuilder.withValue(StringDecoder.decodeString("").intern(), offset, StringDecoder.decodeString("").intern()).append(length).toString());
        int available = (int) Math.min((long) getMaxAvailable(offset), length);
        if (available <= 0) {
            return -1;
        }
        TPLogUtil.d(logTag, new StringBuilder().append(StringDecoder.decodeString("").intern()).append(fileId).append(StringDecoder.decodeString("").intern()).append(offset).append(StringDecoder.decodeString("").intern()).append(length).append(StringDecoder.decodeString("").intern()).append(available).toString());
        return available;
    }

    /**
     * The listener's own data file path wins over a generated cache file.
     */
    @Override
    public String getCacheFilePath(int fileId, String url) {
        String dataFilePath = getDataFilePath();
        return !TextUtils.isEmpty(dataFilePath) ? dataFilePath : createCacheFile(this.context, fileId);
    }

    /**
     * Cancels requests first, while the listener can still be notified, then clears cached content
     * details. Queued load and cancel messages are discarded last.
     */
    @Override
    public void reset() {
        TPLogUtil.i(logTag, StringDecoder.decodeString("").intern());
        cancelAllRequests();
        this.totalSize = 0;
        this.contentType = "";
        this.dataFilePath = "";
        if (!TextUtils.isEmpty(this.cacheFilePath)) {
            try {
                new File(this.cacheFilePath).delete();
                // Cleared only when delete did not throw, so a failed attempt keeps the path for
                // the next reset.
                this.cacheFilePath = "";
            } catch (Exception e) {
                TPLogUtil.e(logTag, new StringBuilder().append(StringDecoder.decodeString("").intern()).append(e.toString()).toString());
            }
        }
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public String getContentType(int fileId, String url) {
        return this.contentType;
    }

    /**
     * reset runs first so requests are cancelled while the handler and list still exist; the
     * threads are returned afterwards and the fields nulled.
     */
    @Override
    public void release() {
        TPLogUtil.i(logTag, StringDecoder.decodeString("").intern());
        reset();
        ExecutorHolder.getInstance().releaseThread(this.workerThread, this.handler);
        ExecutorHolder.getInstance().releaseThread(this.loaderThread, null);
        this.workerThread = null;
        this.loaderThread = null;
        this.handler = null;
        this.pendingRequests = null;
    }

    /**
     * Processes load and cancel messages one at a time on its looper, and ignores every message
     * while no listener is set.
     */
    public class LoaderHandler extends Handler {
        public LoaderHandler(Looper looper) {
            super(looper);
        }

        // A request reaching the end of the content cancels all pending requests first.
        private boolean shouldFinishLoading(long offset, long length) {
            // For totalSize 1000, offset 900 and length 100 the sum reaches 1000, so this is true;
            // with an unknown size of zero it is always false.
            boolean reachesEnd = AssetResourceLoader.this.totalSize > 0 && length + offset >= AssetResourceLoader.this.totalSize;
            if (reachesEnd) {
                AssetResourceLoader.this.cancelAllRequests();
            }
            return reachesEnd;
        }

        private void startLoading(long offset, long length, String url, int fileId, int requestId) {
            long requestLength = length;
            // shouldFinishLoading runs before the new request is added, so it cancels only the
            // earlier pending requests and never this one.
            LoadingRequest loadingRequest = new LoadingRequest(offset, requestLength, requestId, shouldFinishLoading(offset, requestLength));
            loadingRequest.setLooper(AssetResourceLoader.this.loaderThread.getLooper());
            loadingRequest.setDataFilePath(AssetResourceLoader.this.getCacheFilePath(fileId, url));
            loadingRequest.setContentInformation(AssetResourceLoader.this.contentInfoRequest);
            // A request the listener declines is never stored, so a later cancel with its id finds
            // nothing.
            if (AssetResourceLoader.this.listener.shouldWaitForLoadingOfRequestedResource(loadingRequest)) {
                AssetResourceLoader.this.addPendingRequest(loadingRequest);
                TPLogUtil.i(logTag, "" + requestId);
            }
        }

        @Override
        public void handleMessage(Message message) {
            TPLogUtil.d(logTag, new StringBuilder().append(StringDecoder.decodeString("").intern()).append(message.what).toString());
            if (AssetResourceLoader.this.listener != null) {
                switch (message.what) {
                    case 256:
                        TPLogUtil.i(logTag, StringDecoder.decodeString("").intern());
                        PendingRequest pendingRequest = (PendingRequest) message.obj;
                        long offset = pendingRequest.offset;
                        long length = pendingRequest.length;
                        String url = pendingRequest.url;
                        int fileId = message.arg1;
                        int requestId = message.arg2;
                        TPLogUtil.i(logTag, LogMessageBuilder.withValue(StringDecoder.decodeString("").intern(), offset, StringDecoder.decodeString("").intern()).append(length).append(StringDecoder.decodeString("").intern()).append(requestId).toString());
                        // Turns the caller's end value into a byte count, filling in the total
                        // size or the cap when no end was given.
                        length = AssetResourceLoader.this.computeRequestLength(offset, length);
                        if (length > 0) {
                            startLoading(offset, length, url, fileId, requestId);
                            return;
                        } else {
                            TPLogUtil.e(logTag, StringDecoder.decodeString("").intern());
                            return;
                        }
                    case 257:
                        TPLogUtil.i(logTag, StringDecoder.decodeString("").intern());
                        AssetResourceLoader.this.cancelRequest(message.arg1);
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
