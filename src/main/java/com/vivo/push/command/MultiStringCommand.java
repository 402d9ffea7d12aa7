/*
 * Command whose type the caller chooses, carrying four strings after the BaseMessage fields. write
 * and read handle them in the same order: appId, appName, pkg, payload. Only appId and pkg have
 * getters, so the other two are just passed from the bundle to the next write.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.MessageBundle;

public final class MultiStringCommand extends BaseMessage
{
    private String appId;
    private String appName;
    private String pkg;
    private String payload;

    /**
     * aSetFlag is handed to BaseMessage unchanged, so one class serves any command type that uses
     * this four-string layout.
     */
    public MultiStringCommand(int aSetFlag)
    {
        super(aSetFlag);
    }

    @Override
    public final void write(MessageBundle aBundle)
    {
        super.write(aBundle);
        aBundle.putString(StringDecoder.decodeString("").intern(), appId);
        aBundle.putString(StringDecoder.decodeString("").intern(), appName);
        aBundle.putString(StringDecoder.decodeString("").intern(), pkg);
        aBundle.putString(StringDecoder.decodeString("").intern(), payload);
    }

    @Override
    public final void read(MessageBundle aBundle)
    {
        super.read(aBundle);
        appId = aBundle.getString(StringDecoder.decodeString("").intern());
        appName = aBundle.getString(StringDecoder.decodeString("").intern());
        pkg = aBundle.getString(StringDecoder.decodeString("").intern());
        payload = aBundle.getString(StringDecoder.decodeString("").intern());
    }

    public final String getAppId()
    {
        return appId;
    }

    public final String getPkg()
    {
        return pkg;
    }

    @Override
    public final String toString()
    {
        return StringDecoder.decodeString("").intern();
    }
}
