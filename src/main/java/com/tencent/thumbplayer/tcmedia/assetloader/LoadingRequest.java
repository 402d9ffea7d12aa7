/*
 * Tracks one ranged load: its requested offset, length and id, how many bytes from that offset
 * have reached the data file, and whether it was cancelled. notifyDataReady advances the written
 * count, and getReadableLength reports how much can be read at an offset. Those two methods and
 * cancel are synchronized, so a writing thread and a reading thread can call them together.
 */
package com.tencent.thumbplayer.tcmedia.assetloader;

import android.os.Looper;

import com.tencent.thumbplayer.tcmedia.api.resourceloader.TPAssetResourceLoadingContentInformationRequest;

public class LoadingRequest {
    private final DataRequest dataRequest;
    private final boolean readToEnd;
    private Looper looper;
    private String dataFilePath;
    private TPAssetResourceLoadingContentInformationRequest contentInformation;
    /**
     * Counted from the request offset and capped at the requested length.
     */
    private long loadedLength;
    /**
     * Once set, it makes getReadableLength return 0 for every offset, and nothing clears it.
     */
    private boolean cancelled;

    public LoadingRequest(long offset, long length, int requestId, boolean readToEnd) {
        this.dataRequest = new DataRequest(offset, length, requestId);
        this.readToEnd = readToEnd;
    }

    public DataRequest getDataRequest() {
        return dataRequest;
    }

    public boolean isReadToEnd() {
        return readToEnd;
    }

    public synchronized void cancel() {
        cancelled = true;
    }

    public void setLooper(Looper looper) {
        this.looper = looper;
    }

    public void setDataFilePath(String dataFilePath) {
        this.dataFilePath = dataFilePath;
    }

    public String getDataFilePath() {
        return dataFilePath;
    }

    public void setContentInformation(TPAssetResourceLoadingContentInformationRequest contentInformation) {
        this.contentInformation = contentInformation;
    }

    // The app has written this many bytes of the request, from its offset, into the data file.
    public synchronized void notifyDataReady(long length) {
        // Smaller or repeated reports never shrink the count. Example: with length 1000 and 400
        // loaded, notify(300) keeps 400 and notify(1500) is capped at 1000.
        loadedLength = Math.min(Math.max(loadedLength, length), dataRequest.length);
    }

    public synchronized int getReadableLength(long offset) {
        // end is one past the last written byte. Example: offset 100 with 50 loaded gives end 150,
        // so reading at 120 yields 30, while reading at 150 or 90 yields 0.
        long end = dataRequest.offset + loadedLength;
        if (cancelled || offset < dataRequest.offset || offset >= end) {
            return 0;
        }
        // Clamped because the written span is a long but the result is an int.
        return (int) Math.min(end - offset, Integer.MAX_VALUE);
    }

    /**
     * The immutable requested range and id; its constructor is package-private, so only this
     * package builds one.
     */
    public static class DataRequest {
        private final long offset;
        private final long length;
        private final int requestId;

        DataRequest(long offset, long length, int requestId) {
            this.offset = offset;
            this.length = length;
            this.requestId = requestId;
        }

        public long getRequestedOffset() {
            return offset;
        }

        public long getRequestedLength() {
            return length;
        }

        public int getRequestId() {
            return requestId;
        }
    }
}
