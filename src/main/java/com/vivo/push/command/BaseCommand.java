/*
 * Base push command that moves a token, a target package, an optional alias, extra and category
 * strings and a cached package type to and from a MessageBundle. Subclasses call super.write and
 * super.read before their own keys, so these fields come first. resolveTarget works out the type
 * from target, or from the inherited package name, and alias, and caches it in resolved. read
 * replaces that cache with the value from the bundle.
 */
package com.vivo.push.command;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.MessageBundle;
import com.vivo.push.PushCommand;
import com.vivo.push.util.PackageUtils;
import com.vivo.push.util.PushLogger;

public class BaseCommand extends PushCommand
{
    private int status;
    private String alias;
    private String category;
    private String extra;
    private long timestamp;
    private String token;
    private String target;
    /**
     * -1 means not yet resolved, and resolveTarget computes the type again while it stays -1.
     */
    private int resolved;

    /**
     * aSetFlag goes to PushCommand as the command type, and aToken is stored as target, not as
     * token.
     */
    public BaseCommand(int aSetFlag, String aToken)
    {
        super(aSetFlag);
        timestamp = -1L;
        resolved = -1;
        token = null;
        target = aToken;
    }

    // Resolved once and cached; a set alias forces type 2.
    public final int resolveTarget(Context aClient)
    {
        if(resolved == -1)
        {
            String packageName = target;
            if(TextUtils.isEmpty(packageName))
            {
                String message = StringDecoder.decodeString("").intern();
                String tag = StringDecoder.decodeString("").intern();
                PushLogger.log(tag, message);
                // If the inherited package name is also empty, -1 is returned without being
                // cached, so a later call tries again.
                packageName = getPackageName();
                if(TextUtils.isEmpty(packageName))
                {
                    PushLogger.log(tag, StringDecoder.decodeString("").intern());
                    return -1;
                }
            }
            // For example, an empty target and a non-empty package name give the PackageUtils
            // type, but a non-empty alias replaces it with 2.
            resolved = PackageUtils.getPackageType(aClient, packageName);
            if(!TextUtils.isEmpty(alias))
            {
                resolved = 2;
            }
        }
        return resolved;
    }

    public final void setStatus(int aStatus)
    {
        status = aStatus;
    }

    public final void setToken(String aToken)
    {
        token = aToken;
    }

    @Override
    public void write(MessageBundle aBundle)
    {
        aBundle.putString(StringDecoder.decodeString("").intern(), token);
        aBundle.putString(StringDecoder.decodeString("").intern(), target);
        aBundle.putLong(StringDecoder.decodeString("").intern(), 360L);
        aBundle.putInt(StringDecoder.decodeString("").intern(), resolved);
        // The alias key is written only when alias is non-empty.
        if(!TextUtils.isEmpty(alias))
        {
            aBundle.putString(StringDecoder.decodeString("").intern(), alias);
        }
        aBundle.putString(StringDecoder.decodeString("").intern(), extra);
        aBundle.putString(StringDecoder.decodeString("").intern(), category);
    }

    public final void setExtra(String aExtra)
    {
        extra = aExtra;
    }

    @Override
    public void read(MessageBundle aBundle)
    {
        token = aBundle.getString(StringDecoder.decodeString("").intern());
        target = aBundle.getString(StringDecoder.decodeString("").intern());
        timestamp = aBundle.getLong(StringDecoder.decodeString("").intern(), 0L);
        // A missing key gives 0 instead of the constructor's -1, so after read resolveTarget
        // returns the stored value without computing it.
        resolved = aBundle.getInt(StringDecoder.decodeString("").intern(), 0);
        alias = aBundle.getString(StringDecoder.decodeString("").intern());
        extra = aBundle.getString(StringDecoder.decodeString("").intern());
        category = aBundle.getString(StringDecoder.decodeString("").intern());
    }

    public final void setCategory(String aCategory)
    {
        category = aCategory;
    }

    public final int getStatus()
    {
        return status;
    }

    public final void clearAlias()
    {
        // Only later computations are affected, because a type that is already cached is not
        // reset.
        alias = null;
    }

    public final String getToken()
    {
        return token;
    }

    @Override
    public String toString()
    {
        return StringDecoder.decodeString("").intern();
    }
}
