/*
 * Manages offline VOD download tasks. It creates them from a file-id data source (after an HTTP
 * play-info fetch) or from a direct URL, persists them as Base64-encoded Parcels in a key-value
 * store, restores them, and relays dispatcher events to an app listener. The tasks list, guarded
 * by lock, holds tasks being worked on; a task leaves it on stop, error, finish or a failed
 * lookup. startTask turns a task's URL into a play path and asks the dispatcher for a task id. The
 * dispatcher then reports through TaskListener, which sets the download state (1 started, 2
 * stopped, 3 failed, 4 finished), saves the task and calls the listener.
 */
package com.tencent.rtmp.downloader.cache;

import android.app.Application;
import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import album.compress.MiscHelpers;

import com.tencent.liteav.base.ContextUtils;
import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.txcplayer.util.DigestHelper;
import com.tencent.liteav.txcplayer.storage.KeyValueStore;
import com.tencent.liteav.txcvodplayer.c.PlayCache;
import com.tencent.liteav.txcvodplayer.playinfo.FetchListener;
import com.tencent.liteav.txcvodplayer.playinfo.HttpFetcher;
import com.tencent.liteav.txcvodplayer.playinfo.StreamInfo;
import com.tencent.liteav.txcvodplayer.playinfo.VodPlayInfo2;
import com.tencent.liteav.txcvodplayer.playinfo.VodUrlResolver;
import com.tencent.rtmp.TXPlayerAuthBuilder;
import com.tencent.rtmp.TXPlayerDrmBuilder;
import com.tencent.rtmp.downloader.ITXVodDownloadListener;
import com.tencent.rtmp.downloader.TXVodDownloadDataSource;
import com.tencent.rtmp.downloader.TXVodDownloadMediaInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class VodDownloadManager {
    /**
     * Guards tasks; every TaskListener callback also holds it, so listener calls made from those
     * callbacks run while it is held.
     */
    public final Object lock = new Object();
    /**
     * Tasks currently queued or running here; findTask, the findTaskBy methods,
     * startDownloadByPath and removeTask search it by play path, URL or file id.
     */
    public ArrayList<VodDownloadTask> tasks;
    public DownloadDispatcher dispatcher;
    public ITXVodDownloadListener downloadListener;
    /**
     * Stays null when no application context is found, in which case saveTask, findTaskByFileId,
     * findTaskByUrl and loadAllTasks skip the store.
     */
    private KeyValueStore cacheStore;

    public VodDownloadManager() {
        // getAppContext returns null on any reflection failure, which leaves cacheStore unset
        // below.
        Context context = getAppContext();
        this.dispatcher = DownloadDispatcher.getInstance(context);
        if (this.dispatcher != null) {
            this.dispatcher.listener = this.taskListener;
        }
        this.tasks = new ArrayList<>();
        if (context != null) {
            ContextUtils.initApplicationContext(context);
            ContextUtils.setDataDirectorySuffix(
                    StringDecoder._se_v1("").intern());
            this.cacheStore = new KeyValueStore(
                    StringDecoder._se_v1("").intern());
        }
    }

    /**
     * Builds a suffix for a play path from up to four optional sections: overlay credentials when
     * an overlay key is set, the preferred resolution when positive, the DRM key license URL when
     * non-empty, and vInfo when non-empty. The delimiter opens the first section present and
     * closes the suffix. Later sections start with their own marker, and overlay fields are joined
     * by separators. With no section, paramString comes back unchanged. Example: only resolution
     * 921600 gives paramString + delimiter + marker + 921600 + delimiter.
     */
    private static String appendTaskParams(String paramString, VodDownloadTask task) {
        TXVodDownloadDataSource dataSource = task.getDataSource();
        StringBuilder paramsBuilder = new StringBuilder();
        String delimiter = StringDecoder._se_v1("").intern();

        if (dataSource != null && (!TextUtils.isEmpty(dataSource.getOverlayKey()))) {
            paramsBuilder.append(delimiter);
            paramsBuilder.append(dataSource.getAppId());
            paramsBuilder.append(StringDecoder._se_v1("").intern());
            paramsBuilder.append(dataSource.getUserName());
            paramsBuilder.append(StringDecoder._se_v1("").intern());
            paramsBuilder.append(dataSource.getFileId());
            paramsBuilder.append(StringDecoder._se_v1("").intern());
            paramsBuilder.append(dataSource.getQuality());
            paramsBuilder.append(StringDecoder._se_v1("").intern());
            paramsBuilder.append(dataSource.getOverlayKey());
            paramsBuilder.append(StringDecoder._se_v1("").intern());
            paramsBuilder.append(dataSource.getOverlayIv());
        }

        if (task.getPreferredResolution() > 0) {
            // Adds the opening delimiter only if no earlier section already did, so it appears
            // once at the start.
            if (paramsBuilder.length() == 0) {
                paramsBuilder.append(delimiter);
            }
            paramsBuilder.append(StringDecoder._se_v1("").intern());
            paramsBuilder.append(task.getPreferredResolution());
        }

        TXPlayerDrmBuilder drmBuilder = task.getDrmBuilder();
        if (drmBuilder != null) {
            String keyLicenseUrl = drmBuilder.getKeyLicenseUrl();
            if (!TextUtils.isEmpty(keyLicenseUrl)) {
                if (paramsBuilder.length() == 0) {
                    paramsBuilder.append(delimiter);
                }
                paramsBuilder.append(StringDecoder._se_v1("").intern());
                paramsBuilder.append(keyLicenseUrl);
            }
        }

        String vInfo = task.getVInfo();
        if (!TextUtils.isEmpty(vInfo)) {
            if (paramsBuilder.length() == 0) {
                paramsBuilder.append(delimiter);
            }
            paramsBuilder.append(StringDecoder._se_v1("").intern());
            paramsBuilder.append(vInfo);
        }

        return (paramsBuilder.length() > 0) ?
                paramString.concat(paramsBuilder.append(delimiter).toString()) :
                paramString;
    }

    /**
     * Writes a task to the store under getTaskKey. A null task, an empty encoding or a null key
     * writes nothing, and a null cacheStore skips everything. Flag 2 is Base64.NO_WRAP, so the
     * stored string has no line breaks; loadTask decodes it with the same flag.
     */
    public static void saveTask(VodDownloadManager manager, VodDownloadTask task) {
        if (manager.cacheStore != null) {
            String taskData;
            if (task == null) {
                taskData = "";
            } else {
                Parcel parcel = Parcel.obtain();
                task.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                taskData = Base64.encodeToString(parcel.marshall(), 2);
                parcel.recycle();
            }

            if (!TextUtils.isEmpty(taskData)) {
                String taskKey = manager.getTaskKey(task);
                if (!TextUtils.isEmpty(taskKey)) {
                    manager.cacheStore.put(taskKey, taskData);
                    // Each save is committed at once, so the stored copy follows every state
                    // change TaskListener makes.
                    manager.cacheStore.commit();
                    // The serialized task holds the overlay key and IV, so only its length is logged.
                    LiteavLog.i(StringDecoder._se_v1("").intern(),
                            new StringBuilder(StringDecoder._se_v1("").intern()).append(taskKey)
                                    .append(StringDecoder._se_v1("").intern()).append(taskData.length())
                                    .toString());
                }
            }
        }
    }

    /**
     * Fills a task from resolved play info and starts it. A null resolver, a task without a data
     * source, or an empty final URL is reported as -5001 with a fixed message, and the task is not
     * started.
     */
    public static void applyPlayInfo(VodDownloadManager manager, VodDownloadTask task, VodUrlResolver playInfo) {
        String errorString = StringDecoder._se_v1("").intern();

        if (playInfo != null && task.getDataSource() != null) {
            String playUrl = playInfo.getPlayUrl();
            TXPlayerDrmBuilder drmBuilder;
            // A non-empty cloud URL for a fixed format key is used as is, together with a DRM
            // builder carrying the signature. Otherwise the plain play URL gets the token
            // appended, and no DRM builder is set.
            String tmpPlayUrl = playInfo.getCloudUrl(StringDecoder._se_v1("").intern());

            if (!TextUtils.isEmpty(tmpPlayUrl)) {
                drmBuilder = new TXPlayerDrmBuilder(playInfo.getSignature(), tmpPlayUrl);
            } else {
                tmpPlayUrl = DigestHelper.appendToken(playUrl, playInfo.getToken());
                drmBuilder = null;
            }
            playUrl = tmpPlayUrl;
            if (!TextUtils.isEmpty(playUrl)) {
                // The resolver's bitrate is multiplied by 1000, so 800 becomes 800000.
                task.setBitrate(playInfo.getBitrate() * 1000);
                long resolution = -1;
                // A non-positive height for the quality leaves resolution at -1, which skips track
                // matching and takes the file size from the resolver.
                int quality =
                        VodDownloadDataSource.qualityToHeight(task.getDataSource().getQuality());

                if (quality > 0) {
                    List<VodUrlResolver.TrackInfo> trackList = playInfo.getTracks();

                    if (null != trackList && trackList.size() > 0) {
                        int diff = Integer.MAX_VALUE;
                        int itemIndex = 0;

                        // Pick the track whose shorter side is closest to, but not above, the requested quality.
                        for (int i = 0; i < trackList.size(); i++) {
                            VodUrlResolver.TrackInfo track = trackList.get(i);
                            final int videoHeight = Math.min(track.width, track.height);
                            // Tracks whose shorter side exceeds the target are skipped. An equal
                            // distance replaces the earlier pick, so the last of equally close
                            // tracks wins, and an exact match stops the scan. Example: target 720
                            // with 1920x1080 then 1280x720 skips the first and stops at the
                            // second.
                            if (quality < videoHeight) {
                                continue;
                            }

                            int distance = Math.abs(quality - videoHeight);
                            if (distance > diff) {
                                continue;
                            }
                            itemIndex = i;
                            diff = distance;
                            if (diff == 0) {
                                break;
                            }
                        }

                        // If every track was skipped, itemIndex is still 0 and the first track is
                        // used: target 480 with only 1280x720 gives resolution 921600.
                        VodUrlResolver.TrackInfo itemTrackInfo = trackList.get(itemIndex);
                        resolution = itemTrackInfo.width * itemTrackInfo.height;
                    }
                }

                long fileSize;
                // The file size is that of the first track whose area equals the chosen
                // resolution. It falls back to the resolver's file size when no track was chosen,
                // none matches, or the match has no positive size.
                if (resolution > 0L) {
                    List<VodUrlResolver.TrackInfo> trackList = playInfo.getTracks();
                    VodUrlResolver.TrackInfo info;
                    if (null != trackList && trackList.size() != 0) {
                        info = null;
                        for (VodUrlResolver.TrackInfo track : trackList) {
                            if (resolution == track.height * track.width) {
                                info = track;
                                break;
                            }
                        }
                        if (info != null) {
                            fileSize = info.size;
                            if (fileSize <= 0L) {
                                fileSize = playInfo.getFileSize();
                            }
                        } else {
                            fileSize = playInfo.getFileSize();
                        }
                    } else {
                        fileSize = playInfo.getFileSize();
                    }
                } else {
                    fileSize = playInfo.getFileSize();
                }
                task.setSize(fileSize);
                task.setUrl(playUrl);
                // Stored even when -1; appendTaskParams and getTaskKey use it only when positive.
                task.setPreferredResolution(resolution);
                if (null != drmBuilder) {
                    task.setDrmBuilder(drmBuilder);
                }

                // startTask rebuilds the play path from the new URL and registers the task with
                // the dispatcher.
                manager.startTask(task);
            } else if (manager.downloadListener != null) {
                manager.downloadListener.onDownloadError(task,
                        -5001, errorString);
            }
        } else if (manager.downloadListener != null) {
            manager.downloadListener.onDownloadError(task,
                    -5001, errorString);
        }
    }

    // Obtains the application context through reflection.
    private static Context getAppContext() {
        // Any exception, or a missing method, yields null.
        try {
            Class<?> cActivityThread =
                    Class.forName(StringDecoder._se_v1("").intern());
            Method mCurrentActivityThread =
                    cActivityThread.getMethod(StringDecoder._se_v1("").intern());
            if (null == mCurrentActivityThread) {
                return null;
            }
            mCurrentActivityThread.setAccessible(true);

            Object mThread = mCurrentActivityThread.invoke(null);
            Method mGetApplication = mThread.getClass().getMethod(StringDecoder._se_v1("").intern());
            if (null == mGetApplication) {
                return null;
            }

            Application app = (Application)mGetApplication.invoke(mThread);
            return app.getApplicationContext();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Computes the store key for a task. With a data source, the key is user name, app id, file id
     * and quality joined by the separator, or null if file id is empty. Without one, it starts
     * from the separator plus a hash of the URL, and is null if the URL is empty. If the store has
     * an entry under that bare key, it is used. Otherwise the user name is prefixed, and if that
     * form has no entry either and the preferred resolution is positive, the key is passed with
     * the separator to MiscHelpers.newBuilder2 and the resolution is appended.
     */
    private String getTaskKey(TXVodDownloadMediaInfo info) {
        TXVodDownloadDataSource dataSource = info.getDataSource();
        String separator = StringDecoder._se_v1("").intern();
        String prefix;

        if (dataSource == null) {
            if (!TextUtils.isEmpty(info.getUrl())) {
                StringBuilder tmpKey = new StringBuilder();
                prefix = tmpKey.append(separator).append(DigestHelper.hashUrl(info.getUrl())).toString();
            } else {
                return null;
            }

            // Checking stored entries first lets a lookup find a task under whichever form it was
            // saved with, while a new task with no entry gets the most specific key.
            String player =
                    cacheStore.get(prefix);
            if (!TextUtils.isEmpty(player)) {
                return prefix;
            }

            prefix = info.getUserName() + prefix;
            player = cacheStore.get(prefix);
            if (TextUtils.isEmpty(player) && info.getPreferredResolution() > 0L) {
                StringBuilder builder = MiscHelpers.newBuilder2(prefix, separator);
                long pref = info.getPreferredResolution();
                prefix = builder.append(pref).toString();
            }

            return prefix;
        } else {
            if (!TextUtils.isEmpty(dataSource.getFileId())) {
                return dataSource.getUserName() + separator + dataSource.getAppId() +
                        separator + dataSource.getFileId() + separator +
                        dataSource.getQuality();
            }
            return null;
        }
    }

    /**
     * Rebuilds a task from a stored string; empty input, or a null from CREATOR, yields null. The
     * decoded copy is returned even when a task with the same play path is already tracked; only
     * an untracked task is adjusted or restarted.
     */
    private VodDownloadTask loadTask(String taskData) {
        if (TextUtils.isEmpty(taskData)) {
            return null;
        }

        byte[] data = Base64.decode(taskData, 2);
        Parcel p = Parcel.obtain();
        p.unmarshall(data, 0, data.length);
        p.setDataPosition(0);

        VodDownloadTask task = VodDownloadTask.CREATOR.createFromParcel(p);
        p.recycle();
        if (null == task) {
            return null;
        }

        VodDownloadTask cacheTask = findTask(task);
        if (cacheTask == null) {
            // A task saved in state 1 but not tracked here is no longer downloading. It is marked
            // stopped and its play path rebuilt by the dispatcher before restartTask; if the
            // dispatcher refuses, the task is reset.
            if (task.getDownloadState() == 1) {
                task.setDownloadState(2);
                task.setPlayPath(this.dispatcher.buildPlayPath(task));
            }
            if (!this.dispatcher.restartTask(task)) {
                task.reset();
            }
        }
        // Play paths containing the fixed marker are returned as they are. Others get the overlay
        // parameters appended when the data source carries an overlay key.
        if (task.getPlayPath().contains(StringDecoder._se_v1("").intern())) {
            return task;
        }
        VodDownloadDataSource dataSource = (VodDownloadDataSource) task.getDataSource();
        boolean hlsEncode = true;
        if (dataSource == null || TextUtils.isEmpty(dataSource.getOverlayKey())) {
            hlsEncode = false;
        }
        if (hlsEncode) {
            task.setPlayPath(appendTaskParams(task.getPlayPath(), task));
        }
        return task;
    }

    /**
     * Linear search of tasks under lock by exact play-path match; a null info or no match gives
     * null.
     */
    private VodDownloadTask findTask(TXVodDownloadMediaInfo info) {
        VodDownloadTask task = null;
        if (null == info) {
            return null;
        }

        synchronized (this.lock) {
            Iterator<VodDownloadTask> iter = this.tasks.iterator();
            while (iter.hasNext()) {
                VodDownloadTask _task = (VodDownloadTask) iter.next();
                if (_task.getPlayPath() != null && _task.getPlayPath().equals(info.getPlayPath())) {
                    task = _task;
                    break;
                }
            }
        }
        return task;

    }

    /**
     * Looks up a saved task by key, copies the caller's encryption level onto it and restarts it
     * through startTask. That call resets its state to 0 and rebuilds its play path from the
     * stored URL. Returns null if no key can be made, nothing is stored, or decoding fails.
     */
    public final VodDownloadTask restoreTask(TXVodDownloadMediaInfo info) {
        String taskKey = getTaskKey(info);
        if (!TextUtils.isEmpty(taskKey)) {
            String taskData = cacheStore.get(taskKey);
            if (!TextUtils.isEmpty(taskData)) {
                VodDownloadTask task = loadTask(taskData);
                if (null != task) {
                    LiteavLog.i(
                            StringDecoder._se_v1("").intern(),
                            StringDecoder._se_v1("").intern()
                    );

                    task.setEncryptedLevel(info.getEncryptedLevel());
                    startTask(task);
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * Creates a task for a file-id source, keyed by quality, or by template name when one is
     * given. A task stored under the same data-source key is returned and restarted without a
     * network request. A missing auth builder gives null.
     */
    public final VodDownloadTask createTask(final TXVodDownloadDataSource dataSource) {
        final VodDownloadTask task = new VodDownloadTask();

        final VodDownloadDataSource ds;
        if (TextUtils.isEmpty(dataSource.getTemplateName())) {
            ds = new VodDownloadDataSource(dataSource.getAuthBuilder(), dataSource.getQuality());
        } else {
            ds = new VodDownloadDataSource(dataSource.getAuthBuilder(), dataSource.getTemplateName());
        }
        task.setDataSource(ds);
        VodDownloadTask cacheTask = restoreTask(task);
        if (cacheTask != null) {
            return cacheTask;
        }

        if (dataSource.getAuthBuilder() == null) {
            return null;
        }
        TXPlayerAuthBuilder authBuilder = ds.getAuthBuilder();

        HttpFetcher fetcher = new HttpFetcher();
        // useBackupHost follows the auth builder's HTTPS flag.
        fetcher.useBackupHost = authBuilder.isHttps();
        fetcher.setListener(new FetchListener() {
            @Override
            public final void onSuccess(HttpFetcher httpFetcher) {
                // State 2 means the task was stopped while the request ran. It is dropped and
                // reported as stopped instead of being started.
                if (task.getDownloadState() == 2) {
                    synchronized (lock) {
                        tasks.remove(task);
                    }
                    ITXVodDownloadListener listener = downloadListener;
                    if (listener != null) {
                        listener.onDownloadStop(task);
                    }
                    LiteavLog.w(StringDecoder._se_v1("").intern(),
                            StringDecoder._se_v1("").intern());
                    return;
                }
                VodPlayInfo2 playInfo = httpFetcher.getResponse();
                StreamInfo stream = null;
                // Quality 1000 on the caller's source selects by template name, and quality 0
                // takes playInfo.selectStream. Other values map to a definition name, whose stream
                // group lists acceptable definition ids. The first stream with one of those ids
                // and a null or marker-containing format wins.
                if (dataSource.getQuality() != 1000) {
                    int quality = ds.getQuality();
                    if (quality == 0) {
                        stream = playInfo.selectStream();
                    } else {
                        String definitionName = VodDownloadDataSource.qualityToDefinitionName(quality);
                        String formatMark = StringDecoder._se_v1("").intern();
                        List<VodPlayInfo2.StreamGroup> definitions = playInfo.getStreamGroups();
                        List<Integer> streamIds = null;
                        if (definitions != null) {
                            for (VodPlayInfo2.StreamGroup definition : definitions) {
                                if (definition.name.equals(definitionName)) {
                                    streamIds = definition.levels;
                                    break;
                                }
                            }
                        }
                        if (streamIds != null) {
                            for (StreamInfo candidate : playInfo.getStreamList()) {
                                if (streamIds.contains(candidate.definition)) {
                                    String format = candidate.format;
                                    if (format == null || format.contains(formatMark)) {
                                        stream = candidate;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else if (dataSource.getTemplateName() != null) {
                    // In template mode, the first stream with the same template name and a null or
                    // marker-containing format is taken; a null template name leaves stream null.
                    String templateName = ds.getTemplateName();
                    String formatMark = StringDecoder._se_v1("").intern();
                    if (templateName != null) {
                        for (StreamInfo candidate : playInfo.getStreamList()) {
                            if (templateName.equals(candidate.templateName)) {
                                String format = candidate.format;
                                if (format == null || format.contains(formatMark)) {
                                    stream = candidate;
                                    break;
                                }
                            }
                        }
                    }
                }
                // When no stream matched, the task is removed and -5003 is reported.
                if (stream == null) {
                    synchronized (lock) {
                        tasks.remove(task);
                    }
                    ITXVodDownloadListener listener = downloadListener;
                    if (listener != null) {
                        listener.onDownloadError(task, -5003,
                                StringDecoder._se_v1("").intern());
                    }
                    return;
                }
                String streamUrl = stream.name;
                TXVodDownloadDataSource source = dataSource;
                // The caller's token is appended to the stream URL. The bitrate is the stream's
                // definition times 1000, so 20 becomes 20000.
                String playUrl = source != null ? DigestHelper.appendToken(streamUrl, source.getToken()) : streamUrl;
                task.setUrl(playUrl);
                task.setSize(stream.size);
                task.setBitrate(stream.definition * 1000);
                startTask(task);
            }

            @Override
            public final void onError(HttpFetcher httpFetcher, String message, int code) {
                synchronized (lock) {
                    tasks.remove(task);
                }
                ITXVodDownloadListener listener = downloadListener;
                if (listener != null) {
                    listener.onDownloadError(task, -5001, message);
                }
            }
        });
        if (fetcher.startRequest(authBuilder.getAppId(), authBuilder.getFileId(),
                authBuilder.getTimeout(), authBuilder.getUs(), authBuilder.getExper(),
                authBuilder.getSign()) == 0) {
            // Only a request that starts with result 0 keeps the fetcher on the task and adds the
            // task to the tracked list. Otherwise the error is logged and null is returned without
            // tracking the task.
            task.setFetcher(fetcher);
            synchronized (this.lock) {
                this.tasks.add(task);
            }
            return task;
        }
        LiteavLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        return null;
    }

    /**
     * An empty file id gives null. A tracked task matching app id, file id and quality is returned
     * first. Otherwise a probe task with those fields supplies the data-source key, and loadTask
     * decodes the stored entry or returns null when nothing is stored.
     */
    public final TXVodDownloadMediaInfo findTaskByFileId(int appId, String fileId, int quality, String token) {
        if (TextUtils.isEmpty(fileId)) {
            return null;
        }

        synchronized (this.lock) {
            Iterator<VodDownloadTask> iter = this.tasks.iterator();

            while (iter.hasNext()) {
                VodDownloadTask task = (VodDownloadTask) iter.next();
                TXVodDownloadDataSource dataSource = task.getDataSource();
                if (dataSource != null && dataSource.getAppId() == appId &&
                        dataSource.getFileId().equals(fileId) &&
                        dataSource.getQuality() == quality) {
                    return task;
                }
            }
        }

        if (this.cacheStore == null) {
            return null;
        }

        VodDownloadTask task = new VodDownloadTask();
        task.setDataSource(new VodDownloadDataSource(appId, fileId, quality, (String) null, token));
        String taskKey = this.getTaskKey(task);
        return this.loadTask(this.cacheStore.get(taskKey));
    }

    /**
     * Counterpart by URL: tracked tasks are matched on exact URL. The store is then probed with
     * the URL key form, using overlay as the user name and the preferred resolution only when
     * positive.
     */
    public final TXVodDownloadMediaInfo findTaskByUrl(String mp4Url, long preferredResolution, String overlay) {
        if (TextUtils.isEmpty(mp4Url)) {
            return null;
        } else {
            synchronized (this.lock) {
                Iterator<VodDownloadTask> iter = this.tasks.iterator();

                while (iter.hasNext()) {
                    VodDownloadTask task = (VodDownloadTask) iter.next();
                    if (task.getUrl() != null && task.getUrl().equals(mp4Url)) {
                        return task;
                    }
                }
            }

            if (this.cacheStore == null) {
                return null;
            } else {
                VodDownloadTask task = new VodDownloadTask();
                task.setUrl(mp4Url);
                task.setUserName(overlay);
                if (preferredResolution > 0L) {
                    task.setPreferredResolution(preferredResolution);
                }

                String taskKey = this.getTaskKey(task);
                return this.loadTask(this.cacheStore.get(taskKey));
            }
        }
    }

    /**
     * Restores a stored task for this URL, user name and resolution if one exists; otherwise it
     * starts a new one at once, with no play-info request.
     */
    public final VodDownloadTask addTask(String mp4Url, long preferredResolution, String overlay, int encrypted) {
        VodDownloadTask task = new VodDownloadTask();
        task.setUrl(mp4Url);
        task.setUserName(overlay);
        task.setEncryptedLevel(encrypted);
        task.setPreferredResolution(preferredResolution);

        VodDownloadTask cacheTask = this.restoreTask(task);
        if (cacheTask != null) {
            return cacheTask;
        } else {
            this.startTask(task);
            return task;
        }
    }

    /**
     * Decodes every stored entry, preferring a tracked task with the same play path over the
     * decoded copy, and skipping entries that decode to null. Any exception discards the list, and
     * an empty one is returned.
     */
    public final List<TXVodDownloadMediaInfo> loadAllTasks() {
        if (this.cacheStore == null) {
            return new ArrayList<>(0);
        } else {
            try {
                String[] keyArray = this.cacheStore.keys();
                if (null == keyArray) {
                    return new ArrayList<>(0);
                } else {
                    ArrayList<TXVodDownloadMediaInfo> taskList = new ArrayList<>(keyArray.length);

                    for (String key : keyArray) {
                        String taskData = this.cacheStore.get(key);
                        VodDownloadTask task = this.loadTask(taskData);
                        VodDownloadTask cacheTask = this.findTask(task);
                        if (cacheTask != null) {
                            taskList.add(cacheTask);
                        } else if (null != task) {
                            taskList.add(task);
                        }
                    }
                    return taskList;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return new ArrayList<>(0);
            }
        }
    }

    /**
     * Does nothing for an empty URL. The play path is the dispatcher-normalized URL plus
     * appendTaskParams, and the state is reset to 0. A null play path is reported as -5007, and a
     * negative dispatcher task id as -5004.
     */
    public final void startTask(VodDownloadTask task) {
        String url = task.getUrl();
        if (!TextUtils.isEmpty(url)) {
            String httpUrl = appendTaskParams(this.dispatcher.normalizeUrl(url), task);
            task.setPlayPath(httpUrl);
            task.setDownloadState(0);
            if (task.getPlayPath() == null) {
                if (this.downloadListener != null) {
                    this.downloadListener.onDownloadError(task,
                            -5007,
                            StringDecoder._se_v1("").intern());
                }

            } else {
                LiteavLog.i(
                        StringDecoder._se_v1("").intern(),
                        MiscHelpers.newBuilder3(StringDecoder._se_v1("").intern(), url, StringDecoder._se_v1("").intern()).append(task.getPlayPath()).toString());
                synchronized (this.lock) {
                    // ArrayList.remove drops only the first occurrence, so listing a restarted
                    // task twice would leave a copy behind after stop or finish.
                    if (!this.tasks.contains(task)) {
                        this.tasks.add(task);
                    }
                }
                task.setTaskId(this.dispatcher.allocateTaskId(task));
                if (task.getTaskId() < 0) {
                    LiteavLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                    if (this.downloadListener != null) {
                        this.downloadListener.onDownloadError(task, -5004, StringDecoder._se_v1("").intern());
                    }
                }
            }
        }
    }

    /**
     * Returns false without calling the dispatcher if a tracked task already uses this play path;
     * otherwise returns the result of dispatcher.addPlayPath with resolution -1.
     */
    public final boolean startDownloadByPath(String playPath) {
        LiteavLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern().concat(String.valueOf(playPath)));
        synchronized (this.lock) {
            Iterator<VodDownloadTask> iter = this.tasks.iterator();

            while (iter.hasNext()) {
                VodDownloadTask task = (VodDownloadTask) iter.next();
                if (task.getPlayPath() != null && task.getPlayPath().equals(playPath)) {
                    LiteavLog.e(StringDecoder._se_v1("").intern(),
                            StringDecoder._se_v1("").intern());
                    return false;
                }
            }
        }

        return this.dispatcher.addPlayPath(playPath, -1L);
    }

    /**
     * Deletes a stored task and its data, and refuses while a tracked task shares its play path.
     * dispatcher.addPlayPath must succeed first. For a DRM task with both play URL and key license
     * URL, the offline license removal must then return 0. Store entries are removed only after
     * that, and true is returned only when cacheStore exists.
     */
    public final boolean removeTask(TXVodDownloadMediaInfo taskInfo) {
        boolean isDeleted = false;
        synchronized (this.lock) {
            Iterator<VodDownloadTask> iter = this.tasks.iterator();

            while (iter.hasNext()) {
                VodDownloadTask task = (VodDownloadTask) iter.next();
                if (!TextUtils.isEmpty(task.getPlayPath()) && task.getPlayPath().equals(taskInfo.getPlayPath())) {
                    LiteavLog.e(StringDecoder._se_v1("").intern(),
                            StringDecoder._se_v1("").intern());
                    return false;
                }
            }
        }

        DownloadDispatcher dispatcher = this.dispatcher;
        String playPath = taskInfo.getPlayPath();
        if (dispatcher.addPlayPath(playPath, taskInfo.getPreferredResolution())) {
            isDeleted = true;
        }

        if (isDeleted) {
            TXPlayerDrmBuilder drmBuilder = taskInfo.getDrmBuilder();
            if (drmBuilder != null) {
                String playUrl = drmBuilder.getPlayUrl();
                String keyLicenseUrl = drmBuilder.getKeyLicenseUrl();
                if (!TextUtils.isEmpty(playUrl) && !TextUtils.isEmpty(keyLicenseUrl)) {
                    // The root folder is the play path cut before the first occurrence of one
                    // marker, then before the last occurrence of another; both must occur, since
                    // an index of -1 makes substring throw.
                    String rootFolder =
                            playPath.substring(0, playPath.indexOf(StringDecoder._se_v1("").intern()));
                    rootFolder =
                            rootFolder.substring(0, rootFolder.lastIndexOf(StringDecoder._se_v1("").intern()));
                    if (dispatcher.drm.deleteOfflineLicenseKeySetId(rootFolder, playUrl, keyLicenseUrl) != 0) {
                        isDeleted = false;
                    }
                }
            }
        }

        if (isDeleted) {
            String taskKey = getTaskKey(taskInfo);
            if (this.cacheStore != null) {
                this.cacheStore.remove(taskKey);
                // Both the task key and a suffixed companion key are removed before a single
                // commit.
                this.cacheStore.remove(taskKey +
                        StringDecoder._se_v1("").intern());
                this.cacheStore.commit();
                TXVodDownloadDataSource dataSource = taskInfo.getDataSource();
                // For overlay tasks, the PlayCache index entries are cleared in both the buildKey
                // form and the plain app-id-plus-file-id form.
                if (dataSource != null && !TextUtils.isEmpty(dataSource.getOverlayKey())) {
                    PlayCache playCache = PlayCache.getInstance();
                    int appId = dataSource.getAppId();
                    String fileId = dataSource.getFileId();
                    if (!TextUtils.isEmpty(fileId)) {
                        playCache.indexStore.remove(PlayCache.buildKey(appId, fileId));
                        String plainKey = appId + StringDecoder._se_v1("").intern() + fileId;
                        playCache.indexStore.remove(plainKey);
                        playCache.indexStore.commit();
                    }
                }
                LiteavLog.i(
                        StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern());
                return true;
            }
        }

        return false;
    }

    /**
     * Field initializers run before the constructor body, so this is already set when the
     * constructor hands it to the dispatcher.
     */
    DownloadDispatcher.DispatcherListener taskListener = new TaskListener();

    /**
     * Turns dispatcher events into state changes, saves and listener calls. Each callback holds
     * the manager's lock, so these steps do not interleave with list changes elsewhere, and
     * listener methods run while it is held.
     */
    private class TaskListener implements DownloadDispatcher.DispatcherListener {
        @Override
        public void onStart(VodDownloadTask task) {
            synchronized (lock) {
                // Only a task not yet started (state 0 or below) is announced, so a repeated start
                // event does not call onDownloadStart again.
                if (task != null && task.getDownloadState() <= 0) {
                    beginDownload(task);
                }
            }
        }

        @Override
        public void onError(VodDownloadTask task, int errorCode, String msg) {
            synchronized (lock) {
                if (task == null) {
                    return;
                }

                LiteavLog.w(
                        StringDecoder._se_v1("").intern(), new StringBuilder(StringDecoder._se_v1("").intern()).append(task.getPlayPath()).append(StringDecoder._se_v1("").intern()).append(errorCode).append(StringDecoder._se_v1("").intern()).append(msg).toString());
                // Read before the state is overwritten with 3, so a task that was being stopped
                // reports a stop rather than an error.
                boolean stopped = task.getDownloadState() == 2;
                task.setDownloadState(3);
                saveTask(VodDownloadManager.this, task);
                tasks.remove(task);
                if (downloadListener != null) {
                    if (stopped) {
                        downloadListener.onDownloadStop(task);
                        return;
                    }

                    // Dispatcher code 1008 maps to -5006 and 14020003 to -5008; any other code
                    // maps to -5005.
                    switch (errorCode) {
                        case 1008:
                            downloadListener.onDownloadError(task, -5006, msg);
                            break;
                        case 14020003:
                            downloadListener.onDownloadError(task, -5008, msg);
                            break;
                        default:
                            downloadListener.onDownloadError(task, -5005, msg);
                            break;
                    }
                }
            }
        }

        @Override
        public void onStop(VodDownloadTask task) {
            synchronized (lock) {
                if (task == null) {
                    return;
                }

                LiteavLog.i(StringDecoder._se_v1("").intern(), new StringBuilder(StringDecoder._se_v1("").intern()).append(task.getPlayPath()).toString());
                task.setDownloadState(2);
                saveTask(VodDownloadManager.this, task);
                tasks.remove(task);
                if (downloadListener != null) {
                    downloadListener.onDownloadStop(task);
                }
            }
        }

        @Override
        public void onFinish(VodDownloadTask task) {
            synchronized (lock) {
                if (task == null) {
                    return;
                }

                // A task that finishes without a prior start event is announced first, so the
                // listener sees start before finish.
                if (task.getDownloadState() <= 0) {
                    beginDownload(task);
                }

                LiteavLog.i(StringDecoder._se_v1("").intern(), new StringBuilder(StringDecoder._se_v1("").intern()).append(task.getPlayPath()).toString());
                task.setDownloadState(4);
                saveTask(VodDownloadManager.this, task);
                tasks.remove(task);
                if (downloadListener != null) {
                    downloadListener.onDownloadFinish(task);
                }
            }
        }

        @Override
        public void onProgress(VodDownloadTask task) {
            synchronized (lock) {
                if (task == null) {
                    return;
                }

                if (downloadListener != null) {
                    downloadListener.onDownloadProgress(task);
                }
            }
        }

        /**
         * Callers hold lock. Sets state 1, saves the task so a restore sees it as in progress,
         * then notifies the listener.
         */
        private void beginDownload(VodDownloadTask task) {
            String message = new StringBuilder(StringDecoder._se_v1("").intern()).append(task.getPlayPath()).toString();
            LiteavLog.i(StringDecoder._se_v1("").intern(), message);
            task.setDownloadState(1);
            saveTask(VodDownloadManager.this, task);
            if (downloadListener != null) {
                downloadListener.onDownloadStart(task);
            }
        }
    }

}
