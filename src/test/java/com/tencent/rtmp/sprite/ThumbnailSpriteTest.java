/*
 * Covers WebVTT thumbnail parsing. A loopback server serves given VTT text, and the parse task
 * fills the sprite's private cue list, which the tests read by reflection. One test starts the
 * parse through setVTTUrlAndImageUrls and polls until a cue appears. parse() instead runs the task
 * on the test thread, so the list is complete when it returns.
 */
package com.tencent.rtmp.sprite;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThumbnailSpriteTest {

    @Test
    public void cuesAreReadWithTheirHours() throws Exception {
        // The private time formatter is reached by reflection, and the null target passed to
        // invoke below shows it is static.
        Method format = ThumbnailSprite.VttParseTask.class.getDeclaredMethod("formatTimeString", String.class);
        format.setAccessible(true);
        // the time separator is hidden (""), so each character is one field: hours, minutes, seconds
        assertEquals(3723f, (float) format.invoke(null, "123"), 0f);

        // One cue: a timing line and then an image line, which the asserts below expect to give
        // start 1, end 2 and the rectangle 1, 2, 3, 4.
        HttpServer server = serve("WEBVTT\n\n12\nx1234\n");
        ThumbnailSprite sprite = new ThumbnailSprite(RuntimeEnvironment.getApplication());
        sprite.setVTTUrlAndImageUrls("http://127.0.0.1:" + server.getAddress().getPort() + "/sprite.vtt", null);
        Field field = ThumbnailSprite.class.getDeclaredField("cues");
        field.setAccessible(true);
        List<?> cues = (List<?>) field.get(sprite);
        // The list can fill after the call returns, so the test polls for the first cue for up to
        // about 30 s.
        for (int i = 0; i < 3000 && cues.isEmpty(); i++) {
            Thread.sleep(10);
        }
        server.stop(0);
        ThumbnailSprite.ThumbnailCue cue = (ThumbnailSprite.ThumbnailCue) cues.get(0);
        assertEquals(1f, cue.startTime, 0f);
        assertEquals(2f, cue.endTime, 0f);
        assertEquals(List.of(1, 2, 3, 4), List.of(cue.x, cue.y, cue.width, cue.height));
        // images are looked up by their file name, and the cue's name is cut at a hidden mark (""), so no
        // image matches it
        assertNull(sprite.getThumbnail(1.5f));
        sprite.release();
    }

    @Test
    public void aLastTimingLineWithoutItsImageLineEndsTheParse() throws Exception {
        // The trailing timing line "34" has no image line after it, so the parse ends there and
        // keeps only the first cue.
        assertEquals(1, parse("WEBVTT\n\n12\nx1234\n34\n").size());
    }

    @Test
    public void aMalformedNumberEndsTheParse() throws Exception {
        // The timing line "3a" has a non-digit, so parsing stops and the cue after it is never
        // added.
        assertEquals(1, parse("WEBVTT\n\n12\nx1234\n3a\nx5678\n").size());
    }

    private static List<?> parse(String vtt) throws Exception {
        HttpServer server = serve(vtt);
        ThumbnailSprite sprite = new ThumbnailSprite(RuntimeEnvironment.getApplication());
        // run() is called directly, so parsing finishes on this thread before the list is read.
        new ThumbnailSprite.VttParseTask(sprite, "http://127.0.0.1:" + server.getAddress().getPort() + "/a.vtt").run();
        server.stop(0);
        Field field = ThumbnailSprite.class.getDeclaredField("cues");
        field.setAccessible(true);
        return (List<?>) field.get(sprite);
    }

    /**
     * Serves the same VTT body for any path on a free loopback port; the caller must stop the
     * server.
     */
    private static HttpServer serve(String vtt) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = vtt.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
