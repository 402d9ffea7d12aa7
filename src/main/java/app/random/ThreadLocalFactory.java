/*
 * A ThreadLocal whose kind, fixed at construction, selects what each thread's first get builds.
 * The choices are a plain Random (0), a strict US-locale SimpleDateFormat on TimeZones.timeZone
 * (3), a UiThreadDispatcher context tied to the calling thread's looper (4), an F0_2 (5), a
 * SecureRandom (6), a D_2 (8), or a Cipher from CipherFactory.DEFAULT for 1, 2, 7, 9, 10 and any
 * other value. ThreadLocal caches the result, so each thread keeps its own instance; this matters
 * for SimpleDateFormat and Cipher, which carry per-use state. A failure to create a Cipher is
 * rethrown as IllegalStateException.
 */
package app.random;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import androidx.compose.ui.platform.F0_2;
import androidx.compose.ui.platform.UiThreadDispatcher;

import apkmanager.stringen.v1.StringDecoder;

import app.cipher.CipherChecks;
import app.crypto.CipherFactory;
import app.security.Providers;
import app.time.TimeZones;

import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

import java8.util.concurrent.D_2;

import javax.crypto.Cipher;

public final class ThreadLocalFactory extends ThreadLocal<Object>
{
    /**
     * Chooses the branch in initialValue; any value outside 0..10 takes the default cipher branch.
     */
    public final int                                 kind;

    // clang-format off
    public ThreadLocalFactory(int kind)
    {
        super();
        this.kind = kind;
    }
    // clang-format on

    @Override
    public final Object initialValue()
    {
        int kind = this.kind;
        Object instance = null;
        // Transformation used by case 9 and by the default branch.
        String transform = StringDecoder.decodeString("").intern();
        switch(kind)
        {
            case 0:
            {
                instance = new java.util.Random();
                break;
            }
            case 1:
            {
                try
                {
                    // The Cipher branches return from inside the switch, so their value bypasses
                    // the final return.
                    CipherFactory holder = CipherFactory.DEFAULT;
                    String algo = StringDecoder.decodeString("");
                    algo = algo.intern();
                    Cipher cipher = (Cipher)holder.engine.create(algo);
                    return (Cipher)cipher;
                }
                catch(GeneralSecurityException e)
                {
                    throw new IllegalStateException(e);
                }
            }
            case 2:
            {
                Object value;
                try
                {
                    CipherFactory holder = CipherFactory.DEFAULT;
                    String algo = StringDecoder.decodeString("");
                    algo = algo.intern();
                    Cipher cipher = (Cipher)holder.engine.create(algo);
                    value = cipher;
                    // When CipherChecks.isValid rejects the cipher, case 2 yields null.
                    // ThreadLocal stores that null for this thread, so later get calls return null
                    // without building again.
                    if(CipherChecks.isValid((Cipher)value))
                        return (Cipher)value;
                    else
                        return null;
                }
                catch(GeneralSecurityException e)
                {
                    throw new IllegalStateException(e);
                }
            }
            case 3:
            {
                String pattern = StringDecoder.decodeString("").intern();
                Locale locale = Locale.US;
                DateFormat dateFormat = new SimpleDateFormat(pattern, locale);
                // Strict parsing rejects out-of-range fields such as month 13 instead of rolling
                // them over into the next year.
                dateFormat.setLenient(false);
                dateFormat.setTimeZone(TimeZones.timeZone);
                instance = dateFormat;
                break;
            }
            case 4:
            {
                Object companion = UiThreadDispatcher.Companion;
                Choreographer choreographer = Choreographer.getInstance();
                Looper looper = Looper.myLooper();
                // A thread with no looper cannot host the dispatcher, so this kind throws there.
                if(looper == null)
                {
                    String message = StringDecoder.decodeString("").intern();
                    throw new IllegalStateException(message);
                }
                Handler handler = com.bumptech.glide.c_2.n(looper);
                UiThreadDispatcher dispatcher = new UiThreadDispatcher(choreographer, handler);
                // Returns the dispatcher combined through plus with its frameClock, giving callers
                // one context that holds both.
                return dispatcher.plus(dispatcher.frameClock);
            }
            case 5:
            {
                instance = new F0_2();
                break;
            }
            case 6:
            {
                {
                    // The SecureRandom is sought in three steps: the preferred provider, then a
                    // provider returned by a no-argument static method found through reflection,
                    // then the platform default. Each failure falls through to the next step.
                    Provider basic = Providers.preferredProvider();
                    String anonad = StringDecoder.decodeString("").intern();
                    Provider addend = null;
                    SecureRandom secureRandom = null;
                    if(basic != null)
                    {
                        try
                        {
                            secureRandom = SecureRandom.getInstance(anonad, basic);
                        }
                        catch(GeneralSecurityException e)
                        {
                            // Ignore.
                        }
                    }

                    if(secureRandom == null)
                    {
                        try
                        {
                            String p = StringDecoder.decodeString("").intern();
                            String f = StringDecoder.decodeString("").intern();
                            // Any failure here, including a missing class or method or a failed
                            // cast, leaves addend null.
                            Class<?> klass = Class.forName(p);
                            Method method = klass.getMethod(f, (Class<?>[])null);
                            Provider arg = (Provider)method.invoke((Object)null, (Object[])null);
                            addend = arg;
                        }
                        catch(Throwable e)
                        {
                            // Ignore.
                        }

                        if(null != addend)
                        {
                            try
                            {
                                secureRandom = SecureRandom.getInstance(anonad, addend);
                            }
                            catch(GeneralSecurityException e)
                            {
                                // Ignore.
                            }
                        }
                    }

                    // The default constructor is the last step, so instance is never null after
                    // this.
                    if(secureRandom == null)
                        secureRandom = new SecureRandom();

                    instance = secureRandom;
                }
                // Draw one value before handing the generator out.
                ((SecureRandom)instance).nextLong();
                break;
            }
            case 7:
            {
                try
                {
                    CipherFactory holder = CipherFactory.DEFAULT;
                    String algo = StringDecoder.decodeString("");
                    algo = algo.intern();
                    Cipher cipher = (Cipher)holder.engine.create(algo);
                    return (Cipher)cipher;
                }
                catch(GeneralSecurityException e)
                {
                    throw new IllegalStateException(e);
                }
            }
            case 8:
            {
                instance = new D_2();
                break;
            }
            case 9:
            {
                Cipher cipher;
                try
                {
                    // Shares transform with the default branch, so kind 9 and any unknown kind
                    // build the same transformation.
                    cipher = (Cipher)CipherFactory.DEFAULT.engine.create(transform);
                    return (Cipher)cipher;
                }
                catch(GeneralSecurityException e)
                {
                    throw new IllegalStateException(e);
                }
            }
            case 10:
            {
                try
                {
                    CipherFactory holder = CipherFactory.DEFAULT;
                    String algo = StringDecoder.decodeString("");
                    algo = algo.intern();
                    Cipher cipher = (Cipher)holder.engine.create(algo);
                    return (Cipher)cipher;
                }
                catch(GeneralSecurityException e)
                {
                    throw new IllegalStateException(e);
                }
            }
            default:
            {
                Cipher cipher;
                try
                {
                    cipher = (Cipher)CipherFactory.DEFAULT.engine.create(transform);
                    return (Cipher)cipher;
                }
                catch(GeneralSecurityException e)
                {
                    throw new IllegalStateException(e);
                }
            }
        }

        // Reached only by kinds 0, 3, 5, 6 and 8; every other branch returns or throws inside the
        // switch.
        return instance;
    }
}
