/*
 * Exercises the shared play cache: saving a key record asynchronously and reading it back, and
 * evicting index records whose media file is missing from the cache folder. Two more tests check
 * that storing a record or setting a token writes no log message containing that value. Saves and
 * eviction run in the background, so the test polls the index store until the expected key appears
 * or disappears.
 */
package com.tencent.liteav.txcvodplayer.c;

import android.app.Application;

import com.tencent.liteav.txcplayer.common.CacheDirectory;
import com.tencent.liteav.txcvodplayer.playinfo.VodUrlResolver;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayCacheTest {

    /**
     * Polls every 10 ms, up to 3000 times or about 30 seconds, until the key's presence matches;
     * it returns silently on timeout, so the asserts after it report the failure.
     */
    private static void waitFor(PlayCache cache, String key, boolean present) throws InterruptedException {
        for (int i = 0; i < 3000 && (cache.indexStore.get(key) != null) != present; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void keysAreStoredAndStaleEntriesEvicted() throws Exception {
        PlayCache cache = PlayCache.getInstance();
        VodUrlResolver.SignInfo info = new VodUrlResolver.SignInfo();
        info.key = "key";
        info.iv = "iv";
        info.encryptedKey = "ek";
        info.encryptedIv = "ei";
        cache.saveAsync(1400, "file9", info);
        // The index key comes from buildKey with the same app id and file id used in the save.
        waitFor(cache, PlayCache.buildKey(1400, "file9"), true);
        // the field separator is hidden (""), so the stored record splits into single characters and the
        // keys cannot be read back
        VodUrlResolver.SignInfo entry = cache.getEntry(1400, "file9");
        assertNotNull(entry);
        assertNull(entry.key);

        // all stores share one hidden name; a record's third field names its media file in the cache folder, the
        // fourth its hour
        File media = Files.createTempDirectory("media").toFile();
        assertEquals(true, new File(media, "7").createNewFile());
        // Per the comment above, ab01 names media file 0, which the folder lacks, while ab71 names
        // file 7, created above; both give hour 1, so only the media file separates them.
        cache.indexStore.put("stale", "ab01");
        cache.indexStore.put("kept", "ab71");
        // commit writes both records before eviction is scheduled.
        cache.indexStore.commit();
        // Points the cache folder at the temporary directory holding file 7.
        CacheDirectory.setPath(media.getPath() + "/");
        cache.scheduleEviction();
        // Waits for the background eviction to remove the stale record.
        waitFor(cache, "stale", false);
        assertNull(cache.indexStore.get("stale"));
        assertEquals("ab71", cache.indexStore.get("kept"));
    }

    @Test
    public void aSavedRecordIsNotLogged() {
        PlayCache cache = PlayCache.getInstance();
        VodUrlResolver.SignInfo info = new VodUrlResolver.SignInfo();
        info.key = "key";
        info.iv = "iv";
        // A distinctive value makes any match in the log unambiguous.
        info.encryptedKey = "wrapped-key-material";
        info.encryptedIv = "ei";
        PlayCache.storeSegment(cache, 1400, "file8", info);
        PlayCache.storeSegmentWithSource(cache, 1400, "file8", "http://host/v.m3u8", info);
        // Every captured log message is checked, so neither store call may log the encrypted key.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg.contains(info.encryptedKey));
        }
    }

    @Test
    public void aNewTokenIsNotLogged() {
        PlayCache.getInstance().setToken("access-token-value");
        // Every captured log message is checked for the token value.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg.contains("access-token-value"));
        }
    }
}
