/*
 * Builds the shared EventQueue state once, at class load. It gives the queue a fresh lock, picks a
 * storage context from PushInstanceHolder's context, and opens a private SharedPreferences file on
 * it. A string returned by a static method, called through reflection, is compared with a fixed
 * value. A match selects device protected storage; anything else, including a failed call, selects
 * the application context.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.logging.Checks;
import app.push2.PushInstanceHolder;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.reflect.Method;

public abstract class AppStorage
{
    public static final EventQueue state;

    static
    {
        EventQueue storage = new EventQueue(0, false);
        Object lock = new Object();
        storage.lock = lock;

        Context context = PushInstanceHolder.INSTANCE.context;
        if(null != context)
        {
            String classStr = StringDecoder.decodeString("").intern();
            String methodStr = StringDecoder.decodeString("").intern();
            Object[] valuesStr = {StringDecoder.decodeString("").intern()};

            String value = null;
            try
            {
                Class<?> clazz = Class.forName(classStr);
                Method method = clazz.getMethod(methodStr, String.class);
                // A failed lookup or call leaves value null, and equals on null is false, so the
                // application context is chosen.
                value = (String)method.invoke(null, valuesStr);
            }
            catch(Exception e)
            {
                // Fall back to the application context.
            }

            boolean stored = StringDecoder.decodeString("").intern().equals(value);
            String message = StringDecoder.decodeString("").intern() + stored;
            // Logs the choice as the decoded prefix followed by true or false.
            Checks.logMessage(message);

            if(stored)
                // Store to device protected storage.
                context = context.createDeviceProtectedStorageContext();
            else
                // Store to credential encrypted storage.
                context = context.getApplicationContext();

            storage.storageContext = context;
        }

        // Read back from the queue, so preferences are opened only when a storage context is
        // actually set.
        context = (Context)storage.storageContext;
        if(null != context)
        {
            // Preferences file name.
            String text = StringDecoder.decodeString("").intern();
            int mode = Context.MODE_PRIVATE;
            SharedPreferences preferences = context.getSharedPreferences(text, mode);
            storage.preferences = preferences;
        }

        state = storage;
    }
}
