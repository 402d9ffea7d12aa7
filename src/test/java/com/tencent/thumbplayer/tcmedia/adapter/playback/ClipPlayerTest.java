/*
 * Runs ClipPlayer under Robolectric with shadow MediaPlayers, so no real media is decoded. Each
 * clip path is registered with ShadowMediaPlayer so that it prepares, and a create listener
 * records every MediaPlayer in creation order, which shows which clip each new segment opened. The
 * tests advance the main looper to let prepare, playback and completion run; idling past a clip's
 * 10000 ms hands playback to the next clip. The helpers clips and started build a group,
 * optionally with one clip that fails to open, and return a prepared, started player whose error
 * codes are collected.
 */
package com.tencent.thumbplayer.tcmedia.adapter.playback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaTrackClip;
import com.tencent.thumbplayer.tcmedia.xml.ClipGroup;
import com.tencent.thumbplayer.tcmedia.xml.FileClip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClipPlayerTest {

    @Test
    public void clipsPlayInTurnAndSeekOpensOnlyTheTargetClip() throws Exception {
        List<ITPMediaTrackClip> clips = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            String path = "/sdcard/clip" + i + ".mp4";
            // MediaInfo(10000, 0) gives every clip a 10000 ms duration and no preparation delay,
            // so prepare completes on the first idle.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
            clips.add(new FileClip(i, path, null, 10000, 0, 10000));
        }
        List<MediaPlayer> segments = new ArrayList<>();
        // Players are appended in the order they are created, so index n is the nth segment opened
        // and each new open shows up as a size increase.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> segments.add(player));
        // A one-element array lets the lambda below increment a count that the test can read
        // afterwards.
        int[] completed = new int[1];

        ClipPlayer clipPlayer = new ClipPlayer(RuntimeEnvironment.getApplication(), null);
        clipPlayer.setOnTrackListener(() -> completed[0]++);
        clipPlayer.setDataSource(new ClipGroup(clips));
        clipPlayer.prepare();
        // Prepare completes through the main looper, so it must be idled before start.
        shadowOf(Looper.getMainLooper()).idle();
        clipPlayer.start();
        // Eleven seconds of virtual time pass clip0's 10000 ms end, so the player opens clip1 as
        // the second MediaPlayer; completed stays 0 because the group's 30000 ms have not run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // Exactly two players means clip2 was not opened ahead of time.
        assertEquals(2, segments.size());
        assertEquals(DataSource.toDataSource("/sdcard/clip1.mp4"), shadowOf(segments.get(1)).getDataSource());
        assertEquals(0, completed[0]);

        // 25000 ms falls in the third clip's span, 20000 to 30000, so only clip2 is opened, and
        // the position is reported on the group timeline rather than as 5000 within the clip.
        clipPlayer.seekTo(25000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, segments.size());
        assertEquals(DataSource.toDataSource("/sdcard/clip2.mp4"), shadowOf(segments.get(2)).getDataSource());
        assertEquals(25000, clipPlayer.getCurrentPosition());

        // 10000 ms sits exactly on a boundary and counts as the start of clip1, not the end of
        // clip0; a new player is created even though clip1 had been opened before.
        clipPlayer.seekTo(10000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, segments.size());
        assertEquals(DataSource.toDataSource("/sdcard/clip1.mp4"), shadowOf(segments.get(3)).getDataSource());
        assertEquals(10000, clipPlayer.getCurrentPosition());
    }

    /**
     * Every clip lasts 10000 ms. The clip at index failing has an IOException registered for its
     * data source, so opening it throws; pass -1 when no clip should fail.
     */
    private static ClipGroup clips(int count, int failing) {
        List<ITPMediaTrackClip> clips = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String path = "/sdcard/clip" + i + ".mp4";
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
            if (i == failing) {
                ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException());
            }
            clips.add(new FileClip(i, path, null, 10000, 0, 10000));
        }
        return new ClipGroup(clips);
    }

    /**
     * Only the error code argument is kept. The player is returned right after start without
     * idling, so playback has not yet advanced.
     */
    private static ClipPlayer started(ClipGroup clips, List<Integer> errors) throws IOException {
        ClipPlayer clipPlayer = new ClipPlayer(RuntimeEnvironment.getApplication(), null);
        clipPlayer.setErrorSink((errorType, errorCode, arg1, arg2) -> errors.add(errorCode));
        clipPlayer.setDataSource(clips);
        clipPlayer.prepare();
        shadowOf(Looper.getMainLooper()).idle();
        clipPlayer.start();
        return clipPlayer;
    }

    @Test
    public void nextClipThatFailsToOpenIsReportedAsError() throws Exception {
        List<Integer> errors = new ArrayList<>();
        started(clips(2, 1), errors);
        // After 11 s clip0 ends and opening clip1 throws, which must surface exactly once as
        // MEDIA_ERROR_IO.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        assertEquals(List.of(MediaPlayer.MEDIA_ERROR_IO), errors);
    }

    @Test
    public void seekToClipThatFailsToOpenIsReportedAsError() throws Exception {
        List<Integer> errors = new ArrayList<>();
        // The error is asserted straight after seekTo with no looper idle, so the failure to open
        // clip2 must be reported during the seek itself.
        started(clips(3, 2), errors).seekTo(25000);

        assertEquals(List.of(MediaPlayer.MEDIA_ERROR_IO), errors);
    }

    @Test
    public void newAssetAfterResetStartsAtItsFirstClip() throws Exception {
        List<MediaPlayer> segments = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> segments.add(player));
        // -1 means no clip fails; after 11 s the player is on clip1 of this asset.
        ClipPlayer clipPlayer = started(clips(2, -1), new ArrayList<>());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        // After reset, a single new clip must be opened from its own start: the last created
        // player holds other.mp4 and the position is 0, not a position left over from clip1 of the
        // earlier group.
        clipPlayer.reset();
        String path = "/sdcard/other.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
        clipPlayer.setDataSource(new FileClip(0, path, null, 10000, 0, 10000));
        clipPlayer.prepare();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(DataSource.toDataSource(path), shadowOf(segments.get(segments.size() - 1)).getDataSource());
        assertEquals(0, clipPlayer.getCurrentPosition());
    }
}
