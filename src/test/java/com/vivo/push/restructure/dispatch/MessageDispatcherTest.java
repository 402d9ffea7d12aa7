/*
 * Checks two refusals from MessageDispatcher.dispatch for the same intent. It answers 2809 while
 * the stored PushConfig lacks privacy consent, and 2801 once consent is given. It also checks the
 * receiver class name that the config reports for the com.vivo.push.RECEIVE action.
 */
package com.vivo.push.restructure.dispatch;

import android.content.Intent;

import com.vivo.push.PushConfig;
import com.vivo.push.PushManager;
import com.vivo.push.restructure.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MessageDispatcherTest {
    @Test
    public void chainRefusesWithoutPrivacyConsentAndFromAnUnknownCaller() {
        PushManager.getInstance().init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent().putExtra("", "com.example.caller");
        ConfigManager.getInstance().getSettings().setPushConfig(new PushConfig.Builder().agreePrivacyStatement(false).build());
        assertEquals(2809, new MessageDispatcher().dispatch(RuntimeEnvironment.getApplication(), intent));
        // Consent is granted first, so the second dispatch gets past the privacy check and a later
        // check answers it.
        ConfigManager.getInstance().getSettings().setPushConfig(new PushConfig.Builder().agreePrivacyStatement(true).build());
        assertEquals(2801, new MessageDispatcher().dispatch(RuntimeEnvironment.getApplication(), intent));
        assertEquals("com.vivo.push.sdk.PushMessageReceiver",
                ConfigManager.getInstance().getConfig().getReceiverClass(RuntimeEnvironment.getApplication(), "com.vivo.push.RECEIVE"));
    }
}
