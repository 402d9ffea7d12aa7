/*
 * Finds the user id of the current binder caller by calling a method on its UserHandle through
 * reflection. If any step fails, it logs under the PushManager class name and returns 0.
 */
package app.storage;

import android.os.Binder;
import android.os.UserHandle;

import apkmanager.stringen.v1.StringDecoder;

import app.logging.Checks;
import app.push2.PushManager;

import java.lang.reflect.Method;

public abstract class UserIds
{
    public static final String                       TAG;

    static
    {
        TAG = PushManager.class.getSimpleName();
    }

    public static int getUserId()
    {
        int userId = 0;
        try
        {
            UserHandle userHandle = Binder.getCallingUserHandle();

            String methodStr = StringDecoder.decodeString("").intern();
            Class<?> clazz = userHandle.getClass();
            // getDeclaredMethod finds only methods declared on the runtime class itself, and
            // setAccessible allows calling one that is not public.
            Method method = clazz.getDeclaredMethod(methodStr, (Class<?>[])null);
            method.setAccessible(true);

            Object value = method.invoke(userHandle, (Object[])null);
            // A result that is not an Integer throws ClassCastException, and a null result throws
            // NullPointerException. Both are caught, leaving userId at 0.
            Integer integer = (Integer)value;
            userId = integer.intValue();
        }
        catch(Exception e)
        {
            String message = StringDecoder.decodeString("").intern() + e;
            Checks.logTagged(TAG, message);
        }

        return userId;
    }
}
