/*
 * Holds the description of one stream (address, token, offsets, duration, size, timeout, retry
 * count, label) together with its playback state (position, buffered amounts, error code), and
 * builds an instance from a delimited key/value string. parse splits the input into entries,
 * gathers those holding a key/value separator into a map, then copies each recognised key into a
 * fresh instance through the setters. reset puts the listed fields back to a baseline so one
 * instance can be reused.
 */
package com.tencent.thumbplayer.tcmedia.adapter;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.thumbplayer.tcmedia.utils.TPLogUtil;

import java.util.HashMap;

public class StreamInfo {

    /**
     * Shared by every instance; only parse logs with it.
     */
    private static String logTag = "";

    private String url;
    private String token;
    private int type;
    private int flags;
    private long startOffset;
    private long endOffset;
    private long duration;
    private long fileSize;
    private String mimeType;
    private int priority;
    private int retryCount;
    private long timeout;
    /**
     * Starts as a two-element array of -1. setRange stores the caller's array reference as is, and
     * getRange hands that same array back.
     */
    private long[] range = {-1, -1};
    private int level;
    private String label;
    private int state;
    private long position;
    private long bufferedBytes;
    private long bufferedTime;
    private int errorCode;

    /**
     * A null or empty input returns a blank instance rather than null, so callers never need a
     * null check on the result. Keys with no entry keep Java defaults (0 or null). A later entry
     * with the same key replaces an earlier one in the map. A non-numeric value for a numeric key
     * makes Long.valueOf or Integer.valueOf throw NumberFormatException, which leaves this method
     * uncaught.
     */
    public static StreamInfo parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return new StreamInfo();
        }
        // String.split treats its argument as a regular expression and drops trailing empty
        // strings.
        String[] kvs = data.split(StringDecoder._se_v1("").intern());

        HashMap<String, String> kvMap = new HashMap<String, String>();
        for (int i = 0; i < kvs.length; i++) {
            // Entries that begin with this prefix are skipped before any key/value splitting.
            if (kvs[i].startsWith(StringDecoder._se_v1("").intern())) {
                continue;
            }
            // Entries with no pair separator are dropped without logging.
            if (kvs[i].contains(StringDecoder._se_v1("").intern())) {
                // Only the first two pieces are kept, so an entry that splits into three pieces
                // loses the third. An entry that ends with the separator splits into just its key,
                // because split drops the trailing empty value, and so it reaches the logging
                // branch.
                String[] kv = kvs[i].split(StringDecoder._se_v1("").intern());
                if (kv != null && kv.length >= 2) {
                    kvMap.put(kv[0], kv[1]);
                } else {
                    // Logs the key of the malformed entry, or a fixed placeholder when the split
                    // produced no pieces.
                    TPLogUtil.i(logTag, new StringBuilder(StringDecoder._se_v1("").intern())
                            .append((kv != null && kv.length > 0 ? kv[0] : StringDecoder._se_v1("").intern()))
                            .append(StringDecoder._se_v1("").intern())
                            .toString());
                }
            }
        }

        StreamInfo info = new StreamInfo();
        // Each field is set only when its key exists, so a missing key leaves the field at the
        // fresh instance's default. For example, a value of "1500" under the timeout key reaches
        // setTimeout as 1500L.
        if (kvMap.containsKey(StringDecoder._se_v1("").intern())) {
            info.setUrl(kvMap.get(StringDecoder._se_v1("").intern()));
        }
        if (kvMap.containsKey(StringDecoder._se_v1("").intern())) {
            info.setToken(kvMap.get(StringDecoder._se_v1("").intern()));
        }
        if (kvMap.containsKey(StringDecoder._se_v1("").intern())) {
            info.setMimeType(kvMap.get(StringDecoder._se_v1("").intern()));
        }
        if (kvMap.containsKey(StringDecoder._se_v1("").intern())) {
            info.setStartOffset(Long.valueOf(kvMap.get(StringDecoder._se_v1("").intern())));
        }
        if (kvMap.containsKey(StringDecoder._se_v1("").intern())) {
            info.setEndOffset(Long.valueOf(kvMap.get(StringDecoder._se_v1("").intern())));
        }
        if (kvMap.containsKey(StringDecoder._se_v1("").intern())) {
            info.setDuration(Long.valueOf(kvMap.get(StringDecoder._se_v1("").intern())));
        }
        if (kvMap.containsKey(StringDecoder._se_v1("").intern())) {
            info.setFileSize(Long.valueOf(kvMap.get(StringDecoder._se_v1("").intern())));
        }
        if (kvMap.containsKey(StringDecoder._se_v1("").intern())) {
            info.setTimeout(Long.valueOf(kvMap.get(StringDecoder._se_v1("").intern())));
        }
        if (kvMap.containsKey(StringDecoder._se_v1("").intern())) {
            // Integer.valueOf result is auto-unboxed into the int setter.
            info.setRetryCount(Integer.valueOf(kvMap.get(StringDecoder._se_v1("").intern())));
        }
        if (kvMap.containsKey(StringDecoder._se_v1("").intern())) {
            info.setLabel(kvMap.get(StringDecoder._se_v1("").intern()));
        }
        return info;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStartOffset(long mStartOffset) {
        this.startOffset = mStartOffset;
    }

    public void setRange(long[] range) {
        this.range = range;
    }

    public long getEndOffset() {
        return endOffset;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setEndOffset(long mEndOffset) {
        this.endOffset = mEndOffset;
    }

    public void setUrl(String mUrl) {
        this.url = mUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setFileSize(long mFileSize) {
        this.fileSize = mFileSize;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getType() {
        return type;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTimeout(long mTimeout) {
        this.timeout = mTimeout;
    }

    public long getDuration() {
        return duration;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setBufferedBytes(long bufferedBytes) {
        this.bufferedBytes = bufferedBytes;
    }

    public int getState() {
        return state;
    }

    public void setBufferedTime(long bufferedTime) {
        this.bufferedTime = bufferedTime;
    }

    public long getPosition() {
        return position;
    }

    public long[] getRange() {
        return range;
    }

    public long getBufferedBytes() {
        return bufferedBytes;
    }

    public long getBufferedTime() {
        return bufferedTime;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * A fresh instance has level 0, but after reset level is 2, so the two starting states differ.
     * label is not among the fields reset clears, so it survives a reset. range gets a new array,
     * which leaves any array handed out earlier by getRange unchanged.
     */
    public void reset() {
        url = null;
        token = null;
        type = 0;
        flags = 0;
        startOffset = 0;
        endOffset = 0;
        duration = 0;
        mimeType = null;
        priority = 0;
        fileSize = 0;
        retryCount = 0;
        timeout = 0;
        range = new long[]{-1, -1};
        level = 2;
        state = 0;
        position = 0;
        bufferedBytes = 0;
        bufferedTime = 0;
        errorCode = 0;
    }
}
