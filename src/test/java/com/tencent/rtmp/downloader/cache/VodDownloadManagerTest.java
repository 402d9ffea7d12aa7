/*
 * Exercises the download manager against a loopback server that serves 200,000 bytes of value 7 at
 * /video.mp4 and a 404 for any other path. A listener turns each callback into a string on a
 * blocking queue. Tests poll that queue for "start", then "finish done/total" or "error code".
 * Some tests also write to the manager's task list, or set its private store field by reflection,
 * to cover the listing and play-info paths.
 */
package com.tencent.rtmp.downloader.cache;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.tencent.liteav.txcplayer.storage.KeyValueStore;
import com.tencent.liteav.txcvodplayer.playinfo.VodUrlResolver;
import com.tencent.rtmp.TXPlayInfoParams;
import com.tencent.rtmp.downloader.ITXVodDownloadListener;
import com.tencent.rtmp.downloader.TXVodDownloadMediaInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VodDownloadManagerTest {
    /**
     * 200,000 bytes so a finish reports 200000/200000; setUp fills them with 7 so the saved file
     * can be compared byte for byte.
     */
    private final byte[] video = new byte[200_000];
    /**
     * A blocking queue lets each test wait, with a timeout, for the next callback.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private HttpServer server;
    private String base;
    private VodDownloadManager manager;

    @Before
    public void setUp() throws Exception {
        Arrays.fill(video, (byte) 7);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/video.mp4");
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? video.length : -1);
            if (found) {
                exchange.getResponseBody().write(video);
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        manager = new VodDownloadManager();
        manager.downloadListener = new ITXVodDownloadListener() {
            @Override
            public void onDownloadStart(TXVodDownloadMediaInfo info) {
                events.add("start");
            }

            // Progress is ignored, so the queue holds only the start and the final event.
            @Override
            public void onDownloadProgress(TXVodDownloadMediaInfo info) {
            }

            @Override
            public void onDownloadStop(TXVodDownloadMediaInfo info) {
                events.add("stop");
            }

            @Override
            public void onDownloadFinish(TXVodDownloadMediaInfo info) {
                events.add("finish " + info.getDownloadSize() + "/" + info.getSize());
            }

            @Override
            public void onDownloadError(TXVodDownloadMediaInfo info, int error, String message) {
                events.add("error " + error);
            }
        };
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void downloadsAndRemovesATask() throws Exception {
        VodDownloadTask task = new VodDownloadTask();
        task.setUrl(base + "/video.mp4");
        manager.startTask(task);
        assertEquals("start", events.poll(10, TimeUnit.SECONDS));
        assertEquals("finish 200000/200000", events.poll(10, TimeUnit.SECONDS));
        // A finished download leaves the task in state 4.
        assertEquals(4, task.getDownloadState());
        File file = new File(task.getPlayPath());
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));
        // After finishing, the task is no longer held, so lookup by URL and the full list both
        // come back empty.
        assertNull(manager.findTaskByUrl(base + "/video.mp4", 0, null));
        assertTrue(manager.loadAllTasks().isEmpty());
        // the manager looks the application up under hidden class names, so it opens no task store and
        // every path that reads the store fails
        assertThrows(NullPointerException.class, () -> manager.removeTask(task));
        // The file is gone even though removeTask threw, so the download is deleted before the
        // failing store access.
        assertFalse(file.exists());
        assertThrows(NullPointerException.class, () -> manager.addTask(base + "/video.mp4", 0, "user", 0));
    }

    @Test
    public void aFailedDownloadIsReported() throws Exception {
        VodDownloadTask task = new VodDownloadTask();
        task.setUrl(base + "/missing.mp4");
        manager.startTask(task);
        assertEquals("start", events.poll(10, TimeUnit.SECONDS));
        // The 404 ends in error -5005 after the start event and leaves the task in state 3.
        assertEquals("error -5005", events.poll(10, TimeUnit.SECONDS));
        assertEquals(3, task.getDownloadState());
    }

    @Test
    public void aTaskListedWhileItsPlayInfoLoadsIsListedOnce() throws Exception {
        VodDownloadTask task = new VodDownloadTask();
        task.setUrl(base + "/video.mp4");
        // The task is already in the list when it starts; the empty list after it finishes shows
        // the finish removed it and left no second copy.
        manager.tasks.add(task);
        manager.startTask(task);
        assertEquals("start", events.poll(10, TimeUnit.SECONDS));
        assertEquals("finish 200000/200000", events.poll(10, TimeUnit.SECONDS));
        assertTrue(manager.tasks.isEmpty());
    }

    @Test
    public void aPlayInfoKeyWithoutItsIvIsReported() {
        VodDownloadTask task = new VodDownloadTask();
        task.setDataSource(new VodDownloadDataSource(1400, "file1", 0, null, null));
        manager.tasks.add(task);
        TXPlayInfoParams params = new TXPlayInfoParams(1400, "file1", null);
        VodUrlResolver resolver = new VodUrlResolver(params);
        // A sign info with a key but no IV is handed straight to the callback, with no network
        // involved.
        resolver.authInfo = new VodUrlResolver.SignInfo();
        resolver.authInfo.key = "key";
        new DownloadPlayInfoCallback(manager, task).onSuccess(resolver, params);
        // poll without a timeout works because the callback reports -5001 before returning, and it
        // also drops the task from the list.
        assertEquals("error -5001", events.poll());
        assertTrue(manager.tasks.isEmpty());
    }

    @Test
    public void storedTasksAreListedWhileAPlayInfoLoads() throws Exception {
        // Reflection installs a working store in the private field, so saving and loading can run.
        Field store = VodDownloadManager.class.getDeclaredField("cacheStore");
        store.setAccessible(true);
        store.set(manager, new KeyValueStore("downloads"));
        VodDownloadTask stored = new VodDownloadTask();
        stored.setUrl(base + "/video.mp4");
        stored.setPlayPath("/stored.mp4");
        VodDownloadManager.saveTask(manager, stored);
        // createTask lists its task before the play info gives it a path
        manager.tasks.add(new VodDownloadTask());
        // The count is 1: the stored task is listed, while the listed task with no path adds no
        // entry.
        assertEquals(1, manager.loadAllTasks().size());
    }
}
