/*
 * Static helpers. reportMessage wraps one DataMessage in a list under an event key and passes that
 * map to StatisticUtils. decryptDes Base64-decodes the text, decrypts it with DES in ECB mode with
 * PKCS5 padding using the key's UTF-8 bytes, and returns UTF-8 text.
 */
package app.push.util;

import android.content.Context;
import android.util.Base64;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.statis.StatisticUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public abstract class PushUtils {

    public static void reportMessage(Context context, String event, DataMessage message) {
        ArrayList<DataMessage> messages = new ArrayList<>();
        messages.add(message);
        HashMap<String, Object> events = new HashMap<>();
        events.put(event, messages);
        StatisticUtils.statisticEvent(context, events);
    }

    public static String decryptDes(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec uses the first eight key bytes and throws if the key has fewer.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
