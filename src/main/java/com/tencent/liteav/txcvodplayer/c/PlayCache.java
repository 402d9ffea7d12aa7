/*
 * Persists the per-file key material used for playback (key, IV and their encrypted forms) in
 * key-value stores, indexed by codec type and file id, and reads it back. A single shared instance
 * owns three stores: one for four-field records written by saveAsync, one for six-field records
 * written by saveAsyncWithSource that also carry a source-URL digest and the hour they were
 * written, and one holding a token string. Writes run on the worker thread pool after their
 * arguments are checked. getEntry tries the four-field store first and falls back to the other.
 * scheduleEviction queues evictExpired no more than once within 24 hours of the last recorded run;
 * it drops old timestamped records whose cached files are gone and persists the hour of the run.
 */
package com.tencent.liteav.txcvodplayer.c;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.liteav.base.storage.PersistStorage;
import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.txcplayer.common.CacheDirectory;
import com.tencent.liteav.txcplayer.common.WorkerThreadPool;
import com.tencent.liteav.txcplayer.storage.CacheFileNames;
import com.tencent.liteav.txcplayer.storage.KeyValueStore;
import com.tencent.liteav.txcvodplayer.hlsencoder.TXCHLSEncoder;
import com.tencent.liteav.txcvodplayer.playinfo.VodUrlResolver;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class PlayCache {
    /**
     * Times are stored and compared as whole hours since the epoch, e.g. 7,200,000 ms / 3,600,000
     * = hour 2.
     */
    private static final long HOUR_MS = 3600000L;
    private static final long EXPIRE_NEW_HOURS = 24L;
    private static final long EXPIRE_LEGACY_HOURS = 72L;

    /**
     * Key under which the hour of the last eviction run is kept in legacyStore.
     */
    private static final String LAST_HOUR_KEY = StringDecoder.decodeString("").intern();

    private static PlayCache instance;
    /**
     * evictExpired checks pendingFiles while holding this lock.
     */
    public final Object lock = new Object();
    /**
     * Holds the six-field timestamped records (digest at index 2, hour at index 3) plus the
     * last-run hour.
     */
    private final KeyValueStore legacyStore;
    /**
     * Volatile because scheduleEviction writes it on the caller's thread and evictExpired reads it
     * on a worker thread.
     */
    private volatile long lastRunHour;
    /**
     * Holds four-field records: encrypted key, encrypted IV, encryptedKey, encryptedIv.
     */
    public final KeyValueStore indexStore;
    private final KeyValueStore valueStore;
    /**
     * Digests whose records evictExpired keeps even when the matching file is absent.
     */
    public final Set<String> pendingFiles;

    private PlayCache() {
        legacyStore = new KeyValueStore(StringDecoder.decodeString("").intern());
        String lastHourKey = LAST_HOUR_KEY;
        Long lastHour = legacyStore.storage.getLong(lastHourKey);
        // Migrate the stored hour from the fallback storage if the primary one has none
        if (lastHour == null && legacyStore.fallbackStorage != null) {
            lastHour = legacyStore.fallbackStorage.getLong(lastHourKey);
            if (lastHour != null) {
                // The value is written to primary storage and cleared from the fallback, and both
                // are committed, so it ends up in only one place.
                legacyStore.storage.put(lastHourKey, lastHour.longValue());
                legacyStore.fallbackStorage.clear(lastHourKey);
                legacyStore.storage.commit();
                legacyStore.fallbackStorage.commit();
            }
        }
        // With no stored hour the value is 0, which scheduleEviction treats as "never run", so the
        // first call evicts at once.
        this.lastRunHour = (lastHour != null) ? lastHour : 0L;

        this.indexStore = new KeyValueStore(StringDecoder.decodeString("").intern());
        this.valueStore = new KeyValueStore(StringDecoder.decodeString("").intern());
        this.pendingFiles = new HashSet<>();
    }

    public static PlayCache getInstance() {
        // Locking on the class ensures that concurrent first calls create only one instance.
        synchronized (PlayCache.class) {
            if (instance == null) {
                instance = new PlayCache();
            }
            return instance;
        }
    }

    /**
     * The same codec type and fileId always give the same key in every store, which is how
     * getEntry finds records written by either save path.
     */
    public static String buildKey(int codecType, String fileId) {
        return StringDecoder.decodeString("").intern() + codecType + StringDecoder.decodeString("").intern() + fileId;
    }

    public static void storeSegment(PlayCache cache, int codecType, String fileId, VodUrlResolver.SignInfo info) {
        String key = buildKey(codecType, fileId);
        // The encryption key is derived from codecType and fileId, so getEntry must pass the same
        // pair to decrypt these fields.
        String suffix = TXCHLSEncoder.generateKey(codecType, StringDecoder.decodeString("").intern(), fileId, 0);
        StringBuilder sb = new StringBuilder();
        String sep = StringDecoder.decodeString("").intern();
        sb.append(TXCHLSEncoder.encrypt(suffix, info.key));
        sb.append(sep);
        sb.append(TXCHLSEncoder.encrypt(suffix, info.iv));
        sb.append(sep);
        sb.append(info.encryptedKey);
        sb.append(sep);
        sb.append(info.encryptedIv);
        // Replaces any earlier record under the same key. If a field contained the separator,
        // split in getEntry would shift the field indices.
        cache.indexStore.put(key, sb.toString());
        cache.indexStore.commit();

        String logMsg = StringDecoder.decodeString("").intern() + key;
        LiteavLog.i(StringDecoder.decodeString("").intern(), logMsg);
    }

    /**
     * Record layout: encrypted key, encrypted IV, digest, hour, encryptedKey, encryptedIv.
     * evictExpired reads indices 2 and 3, and getEntry reads 4 and 5.
     */
    public static void storeSegmentWithSource(PlayCache cache, int codecType, String fileId, String sourceUrl, VodUrlResolver.SignInfo info) {
        String key = buildKey(codecType, fileId);
        String digest = CacheFileNames.fromUrl(sourceUrl);
        String suffix = TXCHLSEncoder.generateKey(codecType, StringDecoder.decodeString("").intern(), fileId, 0);
        StringBuilder sb = new StringBuilder();
        String sep = StringDecoder.decodeString("").intern();
        sb.append(TXCHLSEncoder.encrypt(suffix, info.key));
        sb.append(sep);
        sb.append(TXCHLSEncoder.encrypt(suffix, info.iv));
        sb.append(sep);
        sb.append(digest);
        sb.append(sep);
        // e.g. a record written at hour 480000 becomes eligible for removal at hour 480024.
        sb.append(System.currentTimeMillis() / HOUR_MS);
        sb.append(sep);
        sb.append(info.encryptedKey);
        sb.append(sep);
        sb.append(info.encryptedIv);
        cache.legacyStore.put(key, sb.toString());
        cache.legacyStore.commit();

        String logMsg = StringDecoder.decodeString("").intern() + key;
        LiteavLog.i(StringDecoder.decodeString("").intern(), logMsg);
    }

    /**
     * Worked case with nowHours 1000 and a record at hour 960 (age 40). A prefixed key is removed
     * only if its file is absent and not pending. Any other key is removed only if neither file
     * path exists, since 40 is under 72. At age 80 that other key is removed whatever the files.
     * At age 10 both kinds are kept.
     */
    public static void evictExpired(PlayCache cache, String mediaDir, long nowHours) {
        // Appends the trailing suffix if it is missing, so the concatenations below form valid
        // paths.
        if (!mediaDir.endsWith(StringDecoder.decodeString("").intern())) {
            mediaDir = mediaDir.concat(StringDecoder.decodeString("").intern());
        }
        String[] keys = cache.legacyStore.keys();
        // With no keys this returns early and also skips persisting the last-run hour.
        if (keys == null) {
            return;
        }
        for (String key : keys) {
            String value = cache.legacyStore.get(key);
            String[] parts = (value != null) ? value.split(StringDecoder.decodeString("").intern()) : null;
            // Null values, records with fewer than four fields and non-numeric hours are skipped,
            // never removed.
            if (parts != null && parts.length >= 4) {
                long fileHour;
                try {
                    fileHour = Long.parseLong(parts[3]);
                } catch (Exception e) {
                    continue;
                }
                // Prefixed records have no upper age limit, so one whose file still exists is kept
                // however old it is.
                if (key.startsWith(StringDecoder.decodeString("").intern())) {
                    if (nowHours - fileHour >= EXPIRE_NEW_HOURS) {
                        File file = new File(mediaDir + StringDecoder.decodeString("").intern() + parts[2]);
                        if (!file.exists()) {
                            synchronized (cache.lock) {
                                // A digest listed as pending counts as in use, so its record
                                // survives this run.
                                if (cache.pendingFiles.contains(parts[2])) {
                                    continue;
                                }
                            }
                            // Each removal is committed on its own, so removals made before a
                            // later failure persist.
                            cache.legacyStore.remove(key);
                            cache.legacyStore.commit();
                            String msg = StringDecoder.decodeString("").intern() + key;
                            LiteavLog.i(StringDecoder.decodeString("").intern(), msg);
                        }
                    }
                } else if (nowHours - fileHour >= EXPIRE_NEW_HOURS) {
                    // Before the longer limit, entries whose files still exist are kept
                    if (nowHours - fileHour < EXPIRE_LEGACY_HOURS) {
                        // Two file name forms are checked, the bare digest and the digest wrapped
                        // in a prefix and suffix; either one existing keeps the record.
                        String path1 = mediaDir + parts[2];
                        if (new File(path1).exists()) {
                            continue;
                        }
                        String path2 = mediaDir + StringDecoder.decodeString("").intern() + parts[2]
                                + StringDecoder.decodeString("").intern();
                        if (new File(path2).exists()) {
                            continue;
                        }
                    }
                    cache.legacyStore.remove(key);
                    cache.legacyStore.commit();
                    String msg = StringDecoder.decodeString("").intern() + key;
                    LiteavLog.i(StringDecoder.decodeString("").intern(), msg);
                }
            }
        }
        // Persists lastRunHour, which scheduleEviction set to nowHours before queuing this task,
        // so the constructor reads it on the next start. Clearing the fallback leaves a single
        // copy.
        cache.legacyStore.storage.put(LAST_HOUR_KEY, cache.lastRunHour);
        PersistStorage fallback = cache.legacyStore.fallbackStorage;
        if (fallback != null) {
            fallback.clear(LAST_HOUR_KEY);
        }
        cache.legacyStore.commit();
    }

    /**
     * Returns null for an empty fileId, for no record, or for a record with fewer than two fields.
     * If a record is too short for the encrypted fields, they are left as SignInfo's constructor
     * sets them.
     */
    public final VodUrlResolver.SignInfo getEntry(int codecType, String fileId) {
        String tag = StringDecoder.decodeString("").intern();
        if (TextUtils.isEmpty(fileId)) {
            LiteavLog.w(tag, StringDecoder.decodeString("").intern());
            return null;
        }
        String key = buildKey(codecType, fileId);
        boolean isPrimary = true;
        String record = this.indexStore.get(key);
        // A missing or empty four-field record falls through to the timestamped store.
        if (TextUtils.isEmpty(record)) {
            record = this.legacyStore.get(key);
            isPrimary = false;
        }
        if (!TextUtils.isEmpty(record)) {
            String[] parts = record.split(StringDecoder.decodeString("").intern());
            if (parts != null && parts.length >= 2) {
                VodUrlResolver.SignInfo info = new VodUrlResolver.SignInfo();
                String suffix = TXCHLSEncoder.generateKey(codecType, StringDecoder.decodeString("").intern(), fileId, 0);
                // Fields 0 and 1 are decrypted with the same derived key that was used when they
                // were stored.
                info.key = TXCHLSEncoder.decrypt(suffix, parts[0]);
                info.iv = TXCHLSEncoder.decrypt(suffix, parts[1]);
                if (isPrimary) {
                    if (parts.length >= 4) {
                        info.encryptedKey = parts[2];
                        info.encryptedIv = parts[3];
                    }
                } else if (parts.length >= 6) {
                    info.encryptedKey = parts[4];
                    info.encryptedIv = parts[5];
                }
                LiteavLog.i(tag, StringDecoder.decodeString("").intern());
                return info;
            }
        }
        return null;
    }

    public final void saveAsync(int codecType, String fileId, VodUrlResolver.SignInfo info) {
        // fileId, info and all four of its strings must be non-empty, otherwise nothing is
        // written.
        if (TextUtils.isEmpty(fileId) || info == null || TextUtils.isEmpty(info.key) || TextUtils.isEmpty(info.iv) ||
                TextUtils.isEmpty(info.encryptedKey) || TextUtils.isEmpty(info.encryptedIv)) {
            LiteavLog.w(StringDecoder.decodeString("").intern(),
                    StringDecoder.decodeString("").intern().concat(String.valueOf(fileId)));
            return;
        }
        // Returns before the write completes, so an immediate getEntry may not see the new record.
        WorkerThreadPool.getInstance().execute(() -> storeSegment(this, codecType, fileId, info));
    }

    public final void saveAsyncWithSource(int codecType, String fileId, VodUrlResolver.SignInfo info, String sourceUrl) {
        // Same checks as saveAsync, plus a non-empty sourceUrl, which is needed for the digest.
        if (TextUtils.isEmpty(fileId) || info == null || TextUtils.isEmpty(info.key) || TextUtils.isEmpty(info.iv) ||
                TextUtils.isEmpty(info.encryptedKey) || TextUtils.isEmpty(info.encryptedIv) || TextUtils.isEmpty(sourceUrl)) {
            LiteavLog.w(StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern() + fileId
                    + StringDecoder.decodeString("").intern() + sourceUrl);
            return;
        }
        WorkerThreadPool.getInstance().execute(() -> storeSegmentWithSource(this, codecType, fileId, sourceUrl, info));
    }

    public final void scheduleEviction() {
        String mediaDir = CacheDirectory.getPath();
        String tag = StringDecoder.decodeString("").intern();
        // Without a cache directory there is nothing to check files against, so no eviction is
        // queued.
        if (TextUtils.isEmpty(mediaDir)) {
            LiteavLog.i(tag, StringDecoder.decodeString("").intern());
            return;
        }
        long nowHours = System.currentTimeMillis() / HOUR_MS;
        // e.g. lastRunHour 1000 and now 1010 give 10 < 24, so this is skipped. At 1024 the task
        // runs and lastRunHour becomes 1024.
        if (lastRunHour > 0L && nowHours - lastRunHour < EXPIRE_NEW_HOURS) {
            String msg = StringDecoder.decodeString("").intern() + lastRunHour + StringDecoder.decodeString("").intern();
            LiteavLog.i(tag, msg);
        } else {
            // Set before queuing so that later calls within the window are skipped rather than
            // queued again.
            lastRunHour = nowHours;
            WorkerThreadPool.getInstance().execute(() -> evictExpired(this, mediaDir, nowHours));
        }
    }

    public final void setToken(String token) {
        // Null is stored as the empty string, so setToken(null) with nothing stored writes
        // nothing, because getToken already returns "".
        if (token == null) {
            token = "";
        }
        // Writes and commits only when the value changes.
        if (!token.equals(getToken())) {
            this.valueStore.put(StringDecoder.decodeString("").intern(), token);
            this.valueStore.commit();
            String msg = StringDecoder.decodeString("").intern();
            LiteavLog.i(StringDecoder.decodeString("").intern(), msg);
        }
    }

    public final String getToken() {
        String val = this.valueStore.get(StringDecoder.decodeString("").intern());
        // An absent entry is reported as the empty string, never null.
        return val != null ? val : "";
    }
}
