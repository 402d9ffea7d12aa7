package util.handlers;

import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import app.context.ContextElementBase;
import app.context.PushToken;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlinx.coroutines.r_2;
import kotlinx.coroutines.s_2;

public final class ExceptionHandler extends ContextElementBase implements s_2 {
    // Holds "this" until the pre-handler getter has been looked up, then the Method (or null).
    private volatile Object _preHandler = this;

    public ExceptionHandler() {
        super(r_2.b);
    }

    @Override // kotlinx.coroutines.s_2
    public final void d(Throwable exception, PushToken context) throws IllegalAccessException, InvocationTargetException {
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
                Method declaredMethod = Thread.class.getDeclaredMethod(StringDecoder._se_v1("").intern(), null);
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
            result = method.invoke(null, null);
        }
        preHandler = result instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) result : null;
        if (preHandler != null) {
            preHandler.uncaughtException(Thread.currentThread(), exception);
        }
    }
}
