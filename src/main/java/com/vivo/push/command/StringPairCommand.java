/*
 * Command of type 2013 that carries two strings written straight to the bundle. The constructors
 * chain, so super(2013) runs first, then first is set, then second. write always includes first
 * but leaves out second when it is empty.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.MessageBundle;
import com.vivo.push.PushCommand;

public final class StringPairCommand extends PushCommand
{
    private String first;
    private String second;

    public StringPairCommand()
    {
        super(2013);
    }

    public StringPairCommand(String aFirst, String aSecond)
    {
        // Goes through the one-argument constructor, which calls the no-argument one, so the
        // command type is set before either field.
        this(aFirst);
        second = aSecond;
    }

    public StringPairCommand(String aFirst)
    {
        this();
        first = aFirst;
    }

    @Override
    public final void write(MessageBundle aBundle)
    {
        aBundle.putString(StringDecoder.decodeString("").intern(), first);
        if(!TextUtils.isEmpty(second))
        {
            // Skipped when second is null or empty.
            aBundle.putString(StringDecoder.decodeString("").intern(), second);
        }
    }

    @Override
    public final void read(MessageBundle aBundle)
    {
        first = aBundle.getString(StringDecoder.decodeString("").intern());
        // second is read even when write left it out, so it then gets whatever the bundle returns
        // for a missing key.
        second = aBundle.getString(StringDecoder.decodeString("").intern());
    }
}
