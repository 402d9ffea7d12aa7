/*
 * Exercises ProfileIdManager's add, delete, delete-all and query calls against one shared answer
 * queue. The push config is first updated to (0, 0) and then to (1, 0). Each callback puts either
 * its success value or the text "error " plus the code into the queue. The test takes exactly one
 * answer after each call, so calls and answers stay paired in order.
 */
package com.vivo.push.profile;

import com.vivo.push.PushManager;
import com.vivo.push.restructure.ConfigManager;
import com.vivo.push.restructure.request.IPushRequestCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProfileIdManagerTest {
    /**
     * All callbacks made by collect share this queue. Because one answer is taken per call, a call
     * that never answered would shift every later assertion by one, or end in null after the wait.
     */
    private final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();

    private <T> IPushRequestCallback<T> collect() {
        return new IPushRequestCallback<T>() {
            public void onSuccess(T result) {
                answers.add(result);
            }

            public void onError(int code) {
                answers.add("error " + code);
            }
        };
    }

    /**
     * Returns null if nothing arrives within five seconds, so the next assertion fails instead of
     * the test hanging.
     */
    private Object answer() throws InterruptedException {
        return answers.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void profileIdsGoThroughTheQueueAndAnswer() throws Exception {
        PushManager.getInstance().init(RuntimeEnvironment.getApplication());
        ConfigManager.getInstance().getPushConfig().update(0, 0);
        ProfileIdManager manager = new ProfileIdManager();
        // Any stored ids are cleared first, so the later query sees only what this test added.
        manager.deleteAllProfileId(collect());
        assertEquals(0, answer());
        manager.addProfileId("a", collect());
        assertEquals(0, answer());
        manager.addProfileId("b", collect());
        assertEquals(0, answer());
        manager.deleteProfileId("a", collect());
        assertEquals(0, answer());
        manager.queryProfileIds(collect());
        assertEquals(Arrays.asList("b"), answer());
        manager.deleteAllProfileId(collect());
        // The answer is taken but not checked, only to keep the queue in step with the calls.
        answer();
        manager.queryProfileIds(collect());
        assertEquals(Collections.emptyList(), answer());

        // After this update both adding and querying answer error 8102 instead of reaching the
        // stored ids.
        ConfigManager.getInstance().getPushConfig().update(1, 0);
        manager.addProfileId("c", collect());
        assertEquals("error 8102", answer());
        manager.queryProfileIds(collect());
        assertEquals("error 8102", answer());
    }
}
