/*
 * Holds the outcome of a play-info request and turns its JSON response into playback details.
 * requestPlayInfo hands a VodUrlResolver$1 task to TaskExecutor, and the static access* and
 * handleResponse methods let package code read private state, post to the UI thread and feed the
 * response into parseResponse. A version 2 response fills localInfo and a version 4 response fills
 * cloudInfo. Every getter reads cloudInfo first, then localInfo, then falls back to null, -1 or an
 * empty string. Failures reach the PlayInfoCallback on the UI thread, while escapeDomainList,
 * escapeDomainIndex and the class-wide cachedUrl track fallback domains.
 */
package com.tencent.liteav.txcvodplayer.playinfo;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.liteav.base.Log;
import com.tencent.liteav.base.ThreadUtils;
import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.sdk.common.EscapeDomainsFetcher;
import com.tencent.liteav.txcplayer.common.TaskExecutor;
import com.tencent.liteav.txcplayer.util.DigestHelper;
import com.tencent.rtmp.TXPlayInfoParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class VodUrlResolver {
    /**
     * Shared by every instance; tryNextEscapeDomain empties it when no escape domain list exists
     * yet, and volatile makes a write on one thread visible to readers on others.
     */
    static volatile String cachedUrl;
    // Base64-encoded values, decoded once when the class is loaded
    static final String[] DECODED_STRINGS = {new String(Base64.decode(StringDecoder._se_v1("")
            .intern(), 0)),
            new String(Base64.decode(StringDecoder._se_v1("")
            .intern(), 0)),
            new String(Base64.decode(StringDecoder._se_v1("")
            .intern(), 0)),
            new String(Base64.decode(StringDecoder._se_v1("")
            .intern(), 0)),
            new String(Base64.decode(StringDecoder._se_v1("")
            .intern(), 0))};
    /**
     * Key and IV used by parseResponse to verify version 4 responses; a version 2 response clears
     * it.
     */
    public SignInfo authInfo;
    /**
     * Set from a version 4 response; when non-null it takes priority over localInfo in every
     * getter.
     */
    public VodPlayInfo cloudInfo;
    /**
     * Fallback domains; tryNextEscapeDomain appends newly fetched entries but never removes any.
     */
    List<String> escapeDomainList;
    /**
     * Position in escapeDomainList that tryNextEscapeDomain compares against the list's last
     * index.
     */
    int escapeDomainIndex;
    /**
     * Set from each parsed response before its code is checked, so it is kept for failed responses
     * too.
     */
    public String requestId;
    private String fileId;
    TXPlayInfoParams playInfoParams;
    /**
     * Set from a version 2 response and read by the getters only when cloudInfo is null.
     */
    private VodPlayInfo2 localInfo;
    private Handler uiHandler;

    public VodUrlResolver(TXPlayInfoParams params) {
        playInfoParams = params;
        // Captured once so postToUiThread can post to the UI thread from worker threads.
        uiHandler = ThreadUtils.getUiThreadHandler();
    }

    // Accessors used by the request task
    public static TXPlayInfoParams accessPlayInfoParams(VodUrlResolver resolver) {
        return resolver.playInfoParams;
    }

    /**
     * Returns the value of the first key matching case-insensitively, in the map's iteration
     * order. Null keys are skipped, and a null, empty or non-matching map gives an empty string
     * rather than null, so callers can test with TextUtils.isEmpty alone.
     */
    private static String getMapValueIgnoreCase(Map<String, String> map, String key) {
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String mapKey = entry.getKey();
                if (mapKey != null && mapKey.equalsIgnoreCase(key)) {
                    return entry.getValue();
                }
            }
        }
        return "";
    }

    public static void accessPostToUiThread(VodUrlResolver resolver, Runnable runnable) {
        resolver.postToUiThread(runnable);
    }

    /**
     * Runs the task inline when already on the UI thread, so callbacks may fire before the
     * caller's method returns; otherwise it is queued on the UI looper and runs later.
     */
    private void postToUiThread(Runnable runnable) {
        if (ThreadUtils.runningOnUiThread()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    public static boolean handleResponse(VodUrlResolver resolver, String response, Map headers, PlayInfoCallback callback) {
        return resolver.parseResponse(response, headers, callback);
    }

    /**
     * Returns true only when the response parsed and passed its checks, and on success it does not
     * invoke the callback itself. Each failure posts onError with reason -2 to the UI thread and
     * returns false; a null or empty response is rejected before any parsing.
     */
    private boolean parseResponse(String response, Map<String, String> headers, PlayInfoCallback callback) {
        boolean empty = TextUtils.isEmpty(response);
        String logPrefix = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("")
                .intern();
        if (empty) {
            LiteavLog.e(tag, logPrefix + hashCode() + StringDecoder._se_v1("").intern());
            postToUiThread(new Runnable() {
                @Override
                public final void run() {
                    callback.onError(-2, StringDecoder._se_v1("").intern());
                }
            });
            return false;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            // getInt throws JSONException when the field is missing, sending control to the catch
            // block, whereas the optString reads default to an empty string.
            final int code = jsonObject.getInt(StringDecoder._se_v1("").intern());
            requestId = jsonObject.optString(StringDecoder._se_v1("").intern());
            final String message = jsonObject.optString(StringDecoder._se_v1("").intern());
            final String playInfo = jsonObject.optString(StringDecoder._se_v1("").intern());
            fileId = jsonObject.optString(StringDecoder._se_v1("").intern());
            LiteavLog.i(tag, StringDecoder._se_v1("").intern() + fileId);
            LiteavLog.i(tag, StringDecoder._se_v1("").intern() + message);
            LiteavLog.i(tag, StringDecoder._se_v1("").intern() + playInfo);
            // A non-zero code is reported with the server's message as the error description.
            if (code != 0) {
                postToUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        LiteavLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + code);
                        callback.onError(-2, message);
                    }
                });
                return false;
            } else {
                // Only 2 and 4 are handled; any other version sets neither info object yet still
                // returns true.
                int version = jsonObject.getInt(StringDecoder._se_v1("").intern());
                LiteavLog.i(tag, StringDecoder._se_v1("").intern() + version);
                if (version == 2) {
                    // Clears auth info; a cloudInfo left from an earlier version 4 response stays
                    // set and still wins in the getters.
                    authInfo = null;
                    localInfo = new VodPlayInfo2(jsonObject);
                } else if (version == 4) {
                    cloudInfo = new VodPlayInfo(jsonObject);
                    // The signature check runs only when both key and IV are present.
                    if (authInfo != null && !TextUtils.isEmpty(authInfo.iv)
                            && !TextUtils.isEmpty(authInfo.key)) {
                        String sign = getMapValueIgnoreCase(headers, StringDecoder._se_v1("").intern());
                        // The expected value is the digest of the lower-cased key, the lower-cased
                        // IV and the trimmed response body, in that order; e.g. key AB and IV cd
                        // digest "ab" + "cd" + body.
                        String digest = DigestHelper.digest(
                                authInfo.key.toLowerCase() + authInfo.iv.toLowerCase() + response.trim());
                        // Rejects only a real mismatch, compared case-insensitively; a missing
                        // header or an empty digest lets the response through. cloudInfo has
                        // already been replaced before this check, so it stays set on rejection.
                        if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(digest) && !sign.equalsIgnoreCase(digest)) {
                            LiteavLog.w(tag, logPrefix + hashCode() + StringDecoder._se_v1("").intern() + sign
                                    + StringDecoder._se_v1("").intern() + digest + StringDecoder._se_v1("").intern() + response);
                            postToUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    callback.onError(-2, StringDecoder._se_v1("").intern());
                                }
                            });
                            return false;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed body or a missing integer field lands here, and the exception message
            // becomes the error description.
            e.printStackTrace();
            LiteavLog.e(tag, logPrefix + hashCode() + StringDecoder._se_v1("").intern() + Log.getStackTraceString(e));
            final String error = e.getMessage();
            postToUiThread(new Runnable() {
                @Override
                public final void run() {
                    callback.onError(-2, error);
                }
            });
            return false;
        }

        return true;
    }

    /**
     * Stores the URL for all instances and returns the same value so callers can use it inline.
     */
    public static String setCachedUrl(String url) {
        cachedUrl = url;
        return url;
    }

    public static List accessEscapeDomainList(VodUrlResolver resolver) {
        return resolver.escapeDomainList;
    }

    public static int accessEscapeDomainIndex(VodUrlResolver resolver) {
        return resolver.escapeDomainIndex;
    }

    public static String getCachedUrl() {
        return cachedUrl;
    }

    /**
     * Returns null when no version 4 response has been parsed.
     */
    public final String getCloudUrl(String key) {
        if (cloudInfo == null) {
            return null;
        }
        return cloudInfo.getParam(key);
    }

    /**
     * Does nothing, not even an error callback, when no params were given; otherwise the request
     * runs on the TaskExecutor, off the calling thread.
     */
    public final void requestPlayInfo(final PlayInfoCallback callback) {
        if (playInfoParams == null) {
            return;
        }

        TaskExecutor.getInstance().execute(new VodUrlResolver$1(this, callback));
    }

    /**
     * Decides whether another escape domain is available without moving escapeDomainIndex. At or
     * past the last entry, it fetches the domains for the app id and appends them all, duplicates
     * included, unless every one is already listed; e.g. list [a,b] at index 1 fetching [b,c]
     * becomes [a,b,b,c] and returns true since 1 < 3. A null list or an earlier index returns true
     * at once.
     */
    public final boolean tryNextEscapeDomain() {
        boolean isLastDomain = escapeDomainList != null && escapeDomainIndex >= escapeDomainList.size() - 1;
        if (isLastDomain) {
            List<String> escapeDomainList = EscapeDomainsFetcher.getEscapeDomains(0, playInfoParams.getAppId());
            if (escapeDomainList != null && escapeDomainList.size() > 0) {
                if (this.escapeDomainList != null && this.escapeDomainList.containsAll(escapeDomainList)) {
                    return false;
                }

                this.escapeDomainList.addAll(escapeDomainList);
                return escapeDomainIndex < VodUrlResolver.this.escapeDomainList.size() - 1;
            }

            return false;
        } else {
            // With no list yet, a non-empty shared cachedUrl is reset to an empty string for every
            // instance.
            if (this.escapeDomainList == null && !TextUtils.isEmpty(cachedUrl)) {
                cachedUrl = "";
            }
            return true;
        }
    }

    /**
     * Cloud info answers with its first parameter, falling back to a second one when that is
     * empty; local info answers with its stream name.
     */
    public final String getPlayUrl() {
        if (cloudInfo != null) {
            String url = cloudInfo.getParam(StringDecoder._se_v1("").intern());
            if (TextUtils.isEmpty(url)) {
                return cloudInfo.getParam(StringDecoder._se_v1("").intern());
            }
            return url;
        }
        if (localInfo != null) {
            return localInfo.getStreamName();
        }
        return null;
    }

    public final String getFormat() {
        if (cloudInfo != null) {
            return cloudInfo.format;
        }
        if (localInfo != null) {
            return localInfo.getMediaId();
        }
        return null;
    }

    public final String getToken() {
        if (cloudInfo != null) {
            return cloudInfo.getMainUrl();
        }
        return null;
    }

    public final String getFileName() {
        if (cloudInfo != null) {
            return cloudInfo.fileId;
        }
        if (localInfo != null) {
            return localInfo.getCoverUrl();
        }
        return null;
    }

    public final String getVideoUrl() {
        if (cloudInfo != null) {
            return cloudInfo.fileName;
        }
        if (localInfo != null) {
            return localInfo.getKeyId();
        }
        return null;
    }

    /**
     * -1 signals that neither info object has been parsed.
     */
    public final int getBitrate() {
        if (cloudInfo != null) {
            return cloudInfo.bitrate;
        }
        if (localInfo != null) {
            return localInfo.getDefinition();
        }
        return -1;
    }

    /**
     * For local info the selected stream is computed once and cached on localInfo; if selection
     * yields null, it is retried on each call and -1 is returned.
     */
    public final long getFileSize() {
        if (cloudInfo != null) {
            return cloudInfo.fileSize;
        }
        if (localInfo != null) {
            if (localInfo.cachedStream == null) {
                localInfo.cachedStream = localInfo.selectStream();
            }
            StreamInfo stream = localInfo.cachedStream;
            if (stream != null) {
                return stream.size;
            }
        }
        return -1;
    }

    /**
     * Only cloud info can report true; local info or no info gives false.
     */
    public final boolean isEncrypted() {
        if (cloudInfo != null) {
            return cloudInfo.autoPlay;
        }
        return false;
    }

    public final FormatInfo getAudioInfo() {
        if (cloudInfo != null) {
            return cloudInfo.drm;
        }
        if (localInfo != null) {
            return localInfo.getKeyInfo();
        }
        return null;
    }

    public final List<Subtitle> getSubtitles() {
        if (cloudInfo != null) {
            return cloudInfo.thumbnails;
        }
        if (localInfo != null) {
            return localInfo.getSubtitles();
        }
        return null;
    }

    /**
     * For local info, each stream group yields at most one TrackInfo, built from the first stream
     * in list order whose level is among the group's levels. Groups with null levels or no
     * matching stream are dropped, so the list can be shorter than the groups or even empty; null
     * is returned when there are no groups.
     */
    public final List<TrackInfo> getTracks() {
        if (cloudInfo != null) {
            return cloudInfo.tracks;
        }
        if (localInfo != null) {
            List<VodPlayInfo2.StreamGroup> groups = localInfo.getStreamGroups();
            List<StreamInfo> streams = localInfo.getStreamList();
            if (groups != null && groups.size() > 0) {
                List<TrackInfo> trackInfo = new ArrayList<>(groups.size());
                Iterator<VodPlayInfo2.StreamGroup> groupsIterator = groups.iterator();

                while (groupsIterator.hasNext()) {
                    VodPlayInfo2.StreamGroup next = groupsIterator.next();
                    TrackInfo info;
                    info = new TrackInfo();
                    info.language = next.type;

                    List<Integer> levels = next.levels;
                    if (levels != null) {
                        Iterator<StreamInfo> iterator = streams.iterator();
                        while (iterator.hasNext()) {
                            StreamInfo streamInfo = iterator.next();
                            if (levels.contains(streamInfo.level)) {
                                info.width = streamInfo.width;
                                info.height = streamInfo.height;
                                // The MIME type is set only for streams with a positive width.
                                if (info.width > 0) {
                                    info.mimeType = StringDecoder._se_v1("").intern();
                                }

                                trackInfo.add(info);
                                break;
                            }
                        }
                    }
                }

                return trackInfo;
            }
            return null;
        }

        return null;
    }

    /**
     * Unlike most getters, this returns an empty string rather than null when there is no cloud
     * info.
     */
    public final String getCoverUrl() {
        if (cloudInfo != null) {
            return cloudInfo.defaultLanguage;
        }
        return "";
    }

    public final String getSignature() {
        if (cloudInfo != null) {
            return cloudInfo.getBackupUrl();
        }
        return null;
    }

    /**
     * In the code here, onError receives reason -1 from ErrorCallbackRunnable and -2 from
     * parseResponse.
     */
    public interface PlayInfoCallback {
        void onSuccess(VodUrlResolver play, TXPlayInfoParams params);

        void onError(int reason, String description);
    }

    public static final class FormatInfo {
        public String container;
        public ArrayList<String> codecs;
        public String url;
        public List<String> fallbackUrls;
    }

    public static final class SignInfo {
        public String key;
        public String iv;
        public String encryptedKey;
        public String encryptedIv;
    }

    public static final class Subtitle {
        public String label;
        public float ratio;
        public String url;
        public float time;

        @Override
        public final String toString() {
            // Prints only label and ratio; url and time are left out.
            return StringDecoder._se_v1("").intern() + label + StringDecoder._se_v1("").intern()
                    + ratio + '}';
        }
    }

    public static final class TrackInfo {
        public String name;
        public int width;
        public int height;
        public long bitrate;

        public String mimeType;
        public String language;
        public String url;
        public String definition;
        public long size;
        public String codec;
    }
}
