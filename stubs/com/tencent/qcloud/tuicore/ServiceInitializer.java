// Stand-in for Tencent TUICore (an engine SDK): the content provider that starts its services.
package com.tencent.qcloud.tuicore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class ServiceInitializer extends ContentProvider {
    private static int initCount;

    public static synchronized int getInitCount() {
        return initCount;
    }

    @Override
    public boolean onCreate() {
        // Only counts creations; the TUICore provider this imitates starts its services in
        // onCreate.
        synchronized (ServiceInitializer.class) {
            initCount++;
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
