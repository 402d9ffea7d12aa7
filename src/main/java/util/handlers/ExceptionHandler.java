/*
 * Coroutine exception handler that, only on API levels 26 and 27, forwards an exception to an
 * uncaught-exception handler obtained by reflection from Thread. The getter is looked up once,
 * cached in _preHandler and then invoked on every call. On other API levels, or when the lookup
 * finds no usable method, the call returns without doing anything.
 */
package util.handlers;

import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    // Holds "this" until the pre-handler getter has been looked up, then the Method (or null).
    private volatile Object _preHandler = this;

    public ExceptionHandler() {
        super(CoroutineExceptionHandler.Key);
    }

    @Override // kotlinx.coroutines.CoroutineExceptionHandler
    public final void handleException(CoroutineContext context, Throwable exception) {
        Thread.UncaughtExceptionHandler preHandler;
        Object result;
        Method method;
        if (Build.VERSION.SDK_INT < 26 || Build.VERSION.SDK_INT >= 28) {
            return;
        }
        Object cached = this._preHandler;
        if (cached != this) {
            method = (Method) cached;
        } else {
            try {
                // The lookup asks for a no-argument method and keeps only a public static one, and
                // any failure during the lookup caches null.
                Method declaredMethod = Thread.class.getDeclaredMethod(StringDecoder._se_v1("").intern(), (Class<?>[]) null);
                if (!Modifier.isPublic(declaredMethod.getModifiers()) || !Modifier.isStatic(declaredMethod.getModifiers())) {
                    declaredMethod = null;
                }
                method = declaredMethod;
            } catch (Throwable ignored) {
                method = null;
            }
            this._preHandler = method;
        }
        if (method == null) {
            result = null;
        } else {
            try {
                // The method is invoked statically with no arguments, and an access error or an
                // exception thrown inside the call is rethrown wrapped in RuntimeException.
                result = method.invoke(null, (Object[]) null);
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        }
        // A result that is not an UncaughtExceptionHandler, including null, means the exception is
        // not passed on.
        preHandler = result instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) result : null;
        if (preHandler != null) {
            preHandler.uncaughtException(Thread.currentThread(), exception);
        }
    }
}
