/*
 * CodecManager keeps codecs passed to removeCodec in a pool and hands one back when a later video
 * format fits within that codec's size, marking the CodecSpec as reused. A request for a larger
 * size gets a new codec. The pool holds at most two codecs of one type, handed back in the order
 * they were kept, while releaseCodec takes a codec out for good.
 */
package com.tencent.thumbplayer.tcmedia.codec;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import com.tencent.thumbplayer.tcmedia.codec.decoder.Codec;
import com.tencent.thumbplayer.tcmedia.codec.decoder.MediaTask;
import com.tencent.thumbplayer.tcmedia.codec.decoder.VideoCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CodecManagerTest {

    private static CodecSpec spec() {
        // A fresh spec is built for each acquire, because acquisition writes the reused flag into
        // it.
        return new CodecSpec(CodecSpec.CodecKind.BY_NAME, "c2.test.avc.decoder", 0, true, true, true);
    }

    private static Codec acquire(CodecManager manager, CodecSpec spec, int width, int height) throws Exception {
        return manager.acquireCodec(MediaFormat.createVideoFormat("video/avc", width, height), null, null, 0, spec);
    }

    @Test
    public void keptCodecsAreReusedWithinTheBound() throws Exception {
        CodecManager manager = new CodecManager();
        CodecSpec first = spec();
        // The first acquisition has nothing to reuse, so it creates a new VideoCodec.
        Codec codec = acquire(manager, first, 1280, 720);
        assertTrue(codec instanceof VideoCodec);
        assertFalse(first.reused);

        manager.removeCodec(codec);
        CodecSpec smaller = spec();
        // 640x360 fits inside the kept 1280x720 codec, so the same instance comes back.
        assertSame(codec, acquire(manager, smaller, 640, 360));
        assertTrue(smaller.reused);

        manager.removeCodec(codec);
        CodecSpec larger = spec();
        // 1920x1080 exceeds the kept 1280x720 codec, so a new codec is created and the old one
        // stays in the pool.
        Codec fresh = acquire(manager, larger, 1920, 1080);
        assertNotSame(codec, fresh);
        assertFalse(larger.reused);

        // third is acquired while fresh is still out, so the two removals below add two more
        // codecs to a pool that already holds codec, the earliest kept.
        Codec third = acquire(manager, spec(), 1920, 1080);
        manager.removeCodec(fresh);
        manager.removeCodec(third);
        // The keep pool holds two codecs: keeping a third of the same type evicts and releases one.
        assertTrue(((MediaTask) codec).isFinished());
        assertFalse(((MediaTask) fresh).isFinished());
        assertFalse(((MediaTask) third).isFinished());

        // Of the two kept codecs, fresh was kept first and is handed back first.
        Codec again = acquire(manager, spec(), 1920, 1080);
        assertSame(fresh, again);
        manager.releaseCodec(again);
        // releaseCodec did not put fresh back, so the next request gets third, and after that the
        // pool is empty and a new codec is built.
        assertSame(third, acquire(manager, spec(), 1920, 1080));
        Codec another = acquire(manager, spec(), 1920, 1080);
        assertNotSame(fresh, another);
        assertNotSame(third, another);
    }
}
