/*
 * Command of type 12 that adds a start and an end integer after the BaseMessage fields, with both
 * set to -1 until read.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.MessageBundle;

public final class IntPairCommand extends BaseMessage
{
    private int start;
    private int end;

    public IntPairCommand()
    {
        super(12);
        start = -1;
        end = -1;
    }

    @Override
    public final void write(MessageBundle aBundle)
    {
        super.write(aBundle);
        aBundle.putInt(StringDecoder.decodeString("").intern(), start);
        aBundle.putInt(StringDecoder.decodeString("").intern(), end);
    }

    @Override
    public final void read(MessageBundle aBundle)
    {
        super.read(aBundle);
        // The current field is passed as the default, so a missing key leaves the earlier value in
        // place, for example -1 on a fresh instance.
        start = aBundle.getInt(StringDecoder.decodeString("").intern(), start);
        end = aBundle.getInt(StringDecoder.decodeString("").intern(), end);
    }

    public final int getStart()
    {
        return start;
    }

    public final int getEnd()
    {
        return end;
    }

    @Override
    public final String toString()
    {
        return StringDecoder.decodeString("").intern();
    }
}
