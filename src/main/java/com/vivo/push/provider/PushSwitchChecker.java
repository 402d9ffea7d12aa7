/*
 * Reads switch values that another app exposes through a content provider, and turns them into
 * status codes or booleans. loadCache copies every name/value row into a map the first time a
 * check runs. checkFlag then parses one cached entry as an integer bit set and tests a mask
 * against it. The public checks each pass a fixed bit to checkFlag. queryProviderValue is a
 * separate static lookup of a single key that does not use the cache.
 */
package com.vivo.push.provider;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushProviderContract;
import com.vivo.push.util.ContextUtil;
import com.vivo.push.util.PackageUtils;
import com.vivo.push.util.PushLogger;

import java.util.HashMap;

public final class PushSwitchChecker
{
    /**
     * Once it is filled it is never cleared or refreshed, so values changed in the provider later
     * are not seen by this instance.
     */
    private HashMap<String, String> cache = new HashMap();
    private Context context;

    public PushSwitchChecker(Context context)
    {
        this.context = context;
    }

    /**
     * Returns the named column of the first matching row, or null when the context is null, no
     * cursor is obtained, there are no rows, or any exception occurs.
     */
    public static String queryProviderValue(Context context, String key)
    {
        ContentProviderClient contentProviderClient = null;
        String closeErrorText = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        Cursor cursor = null;
        String result = null;
        Uri uri;
        try
        {
            if (context == null)
            {
                PushLogger.logError(tag, StringDecoder._se_v1("").intern());
                return null;
            }
            uri = PushProviderContract.valueUri;
            contentProviderClient = context.getContentResolver().acquireUnstableContentProviderClient(uri);
            if (contentProviderClient != null)
            {
                PushLogger.logError(tag, StringDecoder._se_v1("").intern());
                cursor = contentProviderClient.query(uri, null, StringDecoder._se_v1("").intern(), new String[]{ key }, null);
            }
            // Fall back to the plain resolver when no provider client could be acquired
            if (cursor == null)
                cursor = context.getContentResolver().query(uri, null, StringDecoder._se_v1("").intern(), new String[]{ key }, null);
            if (cursor == null)
            {
                PushLogger.logError(tag, StringDecoder._se_v1("").intern());
                return null;
            }
            // Only the first row is read; if the column is missing, getColumnIndex returns -1 and
            // getString throws, which the catch turns into a null result.
            if (cursor.moveToFirst())
                result = cursor.getString(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
        }
        catch (Exception e)
        {
            PushLogger.logError(tag, StringDecoder._se_v1("").intern(), e);
        } finally {
            // Cursor and client are released on every path, including the early returns inside the
            // try; a failure while closing is only logged.
            try
            {
                if (cursor != null)
                    cursor.close();
                if (contentProviderClient != null)
                    contentProviderClient.close();
            } catch (Exception e) {
                PushLogger.logError(tag, closeErrorText, e);
            }
        }
        return result;
    }

    // Returns 0 when the flag is set, 1 when it is not, or an error code
    private int checkFlag(int mask)
    {
        int i = loadCache();
        if (i != 0)
            return i;
        // If the provider returned no usable rows, loadCache still returns 0 with an empty map, so
        // this gives 8006 and the next call queries again.
        if ((this.cache == null) || (this.cache.size() == 0))
            return 8006;
        String str = (String)this.cache.get(StringDecoder._se_v1("").intern());
        if (!TextUtils.isEmpty(str))
        {
            int j;
            try
            {
                j = Integer.parseInt(str);
            }
            catch (Exception e)
            {
                // A stored value that is not an integer gives 8007 instead of throwing.
                return 8007;
            }
            // With a stored value of 12 (bits 8 and 4), mask 4 gives 12 & 4 = 4, so 0 (set), and
            // mask 1 gives 0, so 1 (not set).
            if ((mask & j) > 0)
                return 0;
            return 1;
        }
        // 2 means the entry is absent or empty.
        return 2;
     }

    // Fills the cache from the provider once; returns 0 on success or an error code
    private int loadCache()
    {
        Cursor cursor = null;
        ContentProviderClient contentProviderClient = null;
        String closeErrorText = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        if (this.context == null)
            return 8002;
        // A non-empty map counts as already loaded, so the provider is queried at most once per
        // instance unless the first load found nothing.
        if (this.cache.size() > 0)
            return 0;
        Uri uri;
        try
        {
            uri = PushProviderContract.allUri;
            contentProviderClient = this.context.getContentResolver().acquireUnstableContentProviderClient(uri);
            if (contentProviderClient != null)
                cursor = contentProviderClient.query(uri, null, null, null, null);
            if (cursor == null)
                cursor = this.context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null)
            {
                PushLogger.logError(tag, StringDecoder._se_v1("").intern());
                return 8008;
            }
            while (cursor.moveToNext())
            {
                String name = cursor.getString(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
                String value = cursor.getString(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
                // Rows with an empty name are dropped; a null value is still stored under its
                // name.
                if (!TextUtils.isEmpty(name))
                    this.cache.put(name, value);
            }
            return 0;
        }
        catch (Exception e)
        {
            PushLogger.logError(tag, StringDecoder._se_v1("").intern(), e);
            // A failed query can leave a partly filled map. Later calls see it as non-empty and
            // treat it as loaded.
            return 8005;
        } finally {
            try
            {
                if (cursor != null)
                    cursor.close();
                if (contentProviderClient != null)
                    contentProviderClient.close();
            } catch (Exception e) {
                PushLogger.logError(tag, closeErrorText, e);
            }
        }
    }

    public final int getPushStatus()
    {
        // Returns the raw code rather than a boolean, so callers can tell unset (1), missing (2)
        // and the 8000-range errors apart.
        int i = checkFlag(1);
        PushLogger.logDebug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + i);
        return i;
    }

    public final boolean isFeatureSupported(int feature)
    {
        if (checkFlag(feature) == 0)
            return true;
        // These five feature bits get a second chance when the switch check fails for any reason,
        // not only when the bit is clear.
        if ((feature == 256) || (feature == 512) || (feature == 4096) || (feature == 1024) || (feature == 2048))
        {
            String str = PackageUtils.getPackageName(this.context);
            if (StringDecoder._se_v1("").intern().equals(str))
            {
                // Minimum version required for each feature
                long romVersion = ContextUtil.getRomVersion(this.context);
                if (feature == 256)
                {
                    // Bit 256 passes from 3700; bits 512 and 4096 need 4100, bit 1024 needs 4200,
                    // and bit 2048 needs 4400. A ROM version of 4150 therefore enables 256, 512
                    // and 4096 but not 1024.
                    if (romVersion >= 3700L)
                        return true;
                } else if ((feature == 512) || (feature == 4096)) {
                    if ((romVersion >= 4100L) )
                        return true;
                } else if (feature == 1024) {
                    if ((romVersion >= 4200L) )
                        return true;
                } else if (feature == 2048) {
                    if (romVersion >= 4400L)
                        return true;
                }
            }
        }
       // This is reached on failure, on any other bit, and when the package name does not match.
       return false;
    }

    public final int getNotifyStatus()
    {
        // Like getPushStatus, this returns the raw code for bit 4 instead of reducing it to a
        // boolean.
        int i = checkFlag(4);
        PushLogger.logDebug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + i);
        return i;
    }

    public final boolean isMessageEnabled()
    {
        int i = checkFlag(8);
        PushLogger.logDebug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + i);
        // Every nonzero code, errors included, becomes false.
        return i == 0;
    }

    public final boolean isNotifyEnabled()
    {
        int i = checkFlag(16);
        PushLogger.logDebug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + i);
        return i == 0;
    }

    public final boolean isRevokeEnabled()
    {
        int i = checkFlag(32);
        PushLogger.logDebug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + i);
        return i == 0;
    }

    public final boolean isStatusBarEnabled()
    {
        // Bit 128 is tested the same way; any failure to read the switches reports the feature as
        // off.
        int i = checkFlag(128);
        PushLogger.logDebug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + i);
        return i == 0;
    }
}
