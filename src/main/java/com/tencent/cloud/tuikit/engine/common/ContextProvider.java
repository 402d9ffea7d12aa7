/*
 * Holds a process-wide application Context in a static field for code that has no Context of its
 * own, such as LocalStorage. The field is filled in one of three ways: by onCreate when the
 * platform creates this provider, by setContext, or lazily through reflection in
 * getApplicationContext. The content-provider data methods return fixed empty results and serve no
 * data.
 */
package com.tencent.cloud.tuikit.engine.common;

import album.compress.MiscHelpers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.cloud.tuikit.engine.impl.call.PlatformBroadcastReceiver;

import java.lang.reflect.Method;

public class ContextProvider extends ContentProvider {
    private static final String TAG = "";
    private static Context mApplicationContext;
    private PlatformBroadcastReceiver broadcastReceiver;

    /**
     * When no context is stored yet, this loads a class by name, invokes one of its no-argument
     * methods statically, then calls a no-argument method on the result and casts that to Context.
     * Any failure is logged and null is returned, and the next call tries again.
     */
    public static Context getApplicationContext() {
        if (mApplicationContext == null) {
            try {
                Class<?> cls = Class.forName(StringDecoder._se_v1("").intern());
                Method declaredMethod =
                        cls.getMethod(StringDecoder._se_v1("").intern());
                declaredMethod.setAccessible(true);
                Object invoke = declaredMethod.invoke(null);
                Method method = invoke.getClass().getMethod(StringDecoder._se_v1("").intern());
                mApplicationContext = (Context) method.invoke(invoke);
            } catch (Exception e) {
                MiscHelpers.logException(e, new StringBuilder(StringDecoder._se_v1("").intern()), StringDecoder._se_v1("").intern());
            }
        }
        return mApplicationContext;
    }

    public static void setContext(Context context) {
        // Only the first non-null context passed here is kept, stored as its application context,
        // so later calls to this method cannot replace it.
        if (context != null && mApplicationContext == null) {
            mApplicationContext = context.getApplicationContext();
        }
    }

    @Override
    public int delete(Uri uri, String s, String[] strs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "";
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public boolean onCreate() {
        mApplicationContext = getContext().getApplicationContext();
        this.broadcastReceiver = new PlatformBroadcastReceiver();
        return false;
    }

    @Override // android.content.ContentProvider
    public Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        return null;
    }

    @Override // android.content.ContentProvider
    public int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        return 0;
    }
}
