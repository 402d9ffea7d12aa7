/*
 * Checks that ExceptionHandler is registered as a ServiceLoader provider of
 * CoroutineExceptionHandler and is its own context element under Key. It also checks that
 * handleException returns without throwing when SDK_INT is forced to 27.
 */
package util.handlers;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExceptionHandlerTest {
    @Test
    public void isFoundByCoroutinesAsAnExceptionHandler() {
        List<Class<?>> found = new ArrayList<>();
        // ServiceLoader creates each provider listed for this interface on the test classpath;
        // kotlinx.coroutines finds its global exception handlers the same way.
        for (CoroutineExceptionHandler handler : ServiceLoader.load(CoroutineExceptionHandler.class)) {
            found.add(handler.getClass());
        }
        assertTrue(found.contains(ExceptionHandler.class));
        ExceptionHandler handler = new ExceptionHandler();
        assertSame(handler, handler.get(CoroutineExceptionHandler.Key));

        // On API 27 it looks the thread's pre-handler getter up by a hidden name (""): none is found, nothing is called.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        try {
            handler.handleException(EmptyCoroutineContext.INSTANCE, new IllegalStateException());
        } finally {
            // SDK_INT is a static shared by the whole test process, so it is restored even if the
            // handler throws.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
