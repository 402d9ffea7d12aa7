/*
 * MediaXmlWriter turns a TimedComposition into XML. The test reads every text value between tags,
 * in document order, and compares that list with the expected clip values, including the trim to
 * the composition's duration limit.
 */
package com.tencent.thumbplayer.tcmedia.xml;

import static org.junit.Assert.assertEquals;

import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaTrack;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaTrackClip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaXmlWriterTest {

    @Test
    public void videoTrackIsWrittenAndTrimmedToTheDurationLimit() throws Exception {
        List<ITPMediaTrackClip> clips = Arrays.asList(
                new FileClip(1, "/sdcard/a.mp4", null, 10000, 0, 10000),
                new FileClip(2, "/sdcard/b.mp4", null, 5000, 1000, 6000));
        ITPMediaTrack videoTrack = new ClipTrack(8, 2, clips);
        // The 12000 ms limit takes all 10000 ms of clip a and leaves 2000 ms for clip b, so b,
        // starting at 1000, is written ending at 3000 with 2000 ms.
        TimedComposition composition = new TimedComposition(Collections.emptyList(),
                Collections.singletonList(videoTrack), null, 12000, 0);

        String xml = MediaXmlWriter.compositionToXml(composition);

        // Tag names are hidden strings (""), so only the written values tell the clips apart.
        List<String> values = new ArrayList<>();
        // The pattern captures non-empty text between '>' and '<', so empty elements add no value.
        Matcher matcher = Pattern.compile(">([^<]+)<").matcher(xml);
        while (matcher.find()) {
            values.add(matcher.group(1));
        }
        assertEquals(Arrays.asList("8", "1", "/sdcard/a.mp4", "0", "10000", "10000", "10000",
                "2", "/sdcard/b.mp4", "1000", "5000", "3000", "2000"), values);
    }
}
