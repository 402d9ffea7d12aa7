package com.vivo.push.control;

import android.app.Activity;

import com.vivo.push.PushConfig;
import com.vivo.push.PushManager;
import com.vivo.push.restructure.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PushControllerTest {
    @Test
    public void startAnswersWhatItsChecksSay() throws Exception {
        PushManager.getInstance().init(RuntimeEnvironment.getApplication());
        ConfigManager config = ConfigManager.getInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertEquals(8105, PushController.checkPushState(RuntimeEnvironment.getApplication()));
        config.getPushConfig().update(0, 0);
        assertEquals(8106, PushController.checkPushState(activity));
        config.getPushConfig().update(0, 16384);
        config.getSettings().setPushConfig(new PushConfig.Builder().agreePrivacyStatement(false).build());
        assertEquals(8107, PushController.checkPushState(activity));
        config.getSettings().setPushConfig(new PushConfig.Builder().agreePrivacyStatement(true).build());
        assertEquals(0, PushController.checkPushState(activity));

        BlockingQueue<Integer> states = new LinkedBlockingQueue<>();
        PushController.getInstance().startAsync(activity, states::add);
        assertEquals(Integer.valueOf(0), states.poll(5, TimeUnit.SECONDS));
        PushController.getInstance().startThrottled(activity, states::add, 5000L);
        PushController.getInstance().startThrottled(activity, states::add, 5000L);
        assertEquals(Integer.valueOf(1002), states.poll(5, TimeUnit.SECONDS));
        assertEquals(Integer.valueOf(0), states.poll(5, TimeUnit.SECONDS));
    }
}
