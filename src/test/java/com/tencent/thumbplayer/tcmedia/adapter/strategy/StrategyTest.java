/*
 * Checks that StrategyFactory builds an IndexedStrategy when the track manager carries an
 * int-queue option, and that this strategy steps through the queue as levels fail. A second test
 * checks that StrategyOptions refuses one pair of long option values.
 */
package com.tencent.thumbplayer.tcmedia.adapter.strategy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.thumbplayer.tcmedia.adapter.StreamInfo;
import com.tencent.thumbplayer.tcmedia.adapter.TrackManager;
import com.tencent.thumbplayer.tcmedia.adapter.strategy.model.StrategyContext;
import com.tencent.thumbplayer.tcmedia.adapter.strategy.model.StrategyOptions;
import com.tencent.thumbplayer.tcmedia.api.TPOptionalParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StrategyTest {

    @Test
    public void levelQueueIsWalkedOnErrors() {
        TrackManager trackManager = new TrackManager();
        // Option 210 carries the level queue {3, 1}; this option is what makes the factory return
        // an IndexedStrategy.
        trackManager.addOptionalParam(new TPOptionalParam().buildQueueInt(210, new int[]{3, 1}));
        BaseStrategy strategy = StrategyFactory.create(new StrategyOptions(trackManager));
        assertTrue(strategy instanceof IndexedStrategy);

        StreamInfo streamInfo = new StreamInfo();
        // The first level comes from the head of the queue, 3, together with the support types
        // {101}.
        assertEquals(3, strategy.selectLevel(streamInfo));
        assertArrayEquals(new int[]{101}, strategy.getSupportTypes());
        // When the context's first value is 0, which is not the current level, the strategy stays
        // on 3; when it is 3, the strategy moves to the next entry, 1, and the support types
        // switch to {102}.
        assertEquals(3, strategy.selectNextLevel(streamInfo, new StrategyContext(0, 1, 1, "")));
        assertEquals(1, strategy.selectNextLevel(streamInfo, new StrategyContext(3, 1, 1, "")));
        assertArrayEquals(new int[]{102}, strategy.getSupportTypes());
        // Once level 1 is reported as well, the queue is used up and the next level is 0.
        assertEquals(0, strategy.selectNextLevel(streamInfo, new StrategyContext(1, 1, 1, "")));
    }

    /**
     * Setting both option 202 and option 203 to 3 makes the StrategyOptions constructor throw; the
     * expected attribute on the annotation is the test's only assertion.
     */
    @Test(expected = IllegalArgumentException.class)
    public void maxAndMinLevelThreeIsRejected() {
        TrackManager trackManager = new TrackManager();
        trackManager.addOptionalParam(new TPOptionalParam().buildLong(202, 3));
        trackManager.addOptionalParam(new TPOptionalParam().buildLong(203, 3));
        new StrategyOptions(trackManager);
    }
}
