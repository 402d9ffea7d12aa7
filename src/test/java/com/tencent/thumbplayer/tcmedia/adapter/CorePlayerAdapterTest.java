/*
 * Checks what the adapter does when its MediaPlayer core fails. ShadowMediaPlayer gets media info
 * for the URL, and a create listener records each core made, so a test can raise an error on the
 * first core and see whether a second one appears. Each test passes option 210 with a pair of
 * ints. With {1, 1} the adapter moves to a new core and resumes with the same source, volume,
 * position and track. With {1, 4} no new core is made and the adapter ends in an error state.
 */
package com.tencent.thumbplayer.tcmedia.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.tencent.thumbplayer.tcmedia.api.TPOptionalParam;
import com.tencent.thumbplayer.tcmedia.api.TPTrackInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CorePlayerAdapterTest {

    @Test
    public void coreErrorSwitchesCoreAndResumesWithSameSettings() throws Exception {
        String url = "file:///sdcard/movie.mp4";
        // The shadow player needs registered media info to prepare this URL: a 60000 ms duration
        // and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> cores = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> cores.add(player));
        // A one-element array lets the lambda count prepared callbacks.
        int[] prepared = new int[1];

        CorePlayerAdapter adapter = new CorePlayerAdapter(RuntimeEnvironment.getApplication(), null);
        adapter.setLifecycleSink(() -> prepared[0]++);
        adapter.addOptionalParam(new TPOptionalParam().buildQueueInt(210, new int[]{1, 1}));
        adapter.setDataSource(url, null);
        adapter.addVideoSource("file:///sdcard/movie.srt", null, "English", "hash");
        adapter.setVolume(0.5f);
        adapter.prepare();
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper runs there is one prepared callback and the adapter is in state 4.
        assertEquals(1, prepared[0]);
        assertEquals(4, adapter.getPlayerState());

        adapter.start();
        adapter.seekTo(20000);
        shadowOf(Looper.getMainLooper()).idle();
        // Error -1004 on the first core starts the switch; the idle after it lets the new core
        // prepare.
        shadowOf(cores.get(0)).invokeErrorListener(1, -1004);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, cores.size());
        ShadowMediaPlayer second = shadowOf(cores.get(1));
        // The second core got the same URL and volume, reports state 5, is back at 20000 ms, and
        // still lists the added subtitle as its one track.
        assertEquals(DataSource.toDataSource(url), second.getDataSource());
        assertEquals(0.5f, second.getLeftVolume(), 0f);
        assertEquals(5, adapter.getPlayerState());
        assertEquals(20000, adapter.getCurrentPosition());
        TPTrackInfo[] tracks = adapter.getTrackInfos();
        assertEquals(1, tracks.length);
        assertEquals("English", tracks[0].name);
    }

    @Test
    public void coreErrorWithNoCoreForTheNextLevelEndsInError() throws Exception {
        String url = "file:///sdcard/movie.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> cores = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> cores.add(player));
        List<Integer> errors = new ArrayList<>();

        CorePlayerAdapter adapter = new CorePlayerAdapter(RuntimeEnvironment.getApplication(), null);
        adapter.setErrorSink((errorType, errorCode, arg1, arg2) -> errors.add(errorCode));
        adapter.addOptionalParam(new TPOptionalParam().buildQueueInt(210, new int[]{1, 4}));
        adapter.setDataSource(url, null);
        adapter.prepare();
        shadowOf(Looper.getMainLooper()).idle();
        adapter.start();
        // There is no idle after the error, so state 10 and the reported code -1004 must be in
        // place as soon as the error listener returns.
        shadowOf(cores.get(0)).invokeErrorListener(1, -1004);

        assertEquals(10, adapter.getPlayerState());
        assertEquals(List.of(-1004), errors);
    }
}
