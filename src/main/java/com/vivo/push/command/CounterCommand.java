/*
 * Command of type 2016 that adds a start and an end integer after the BaseMessage fields, in the
 * same order for write and read.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.MessageBundle;

public final class CounterCommand extends BaseMessage
{
    private int start;
    private int end;

    public CounterCommand()
    {
        super(2016);
        // -1 marks both bounds as unset until read fills them.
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
        // A missing key gives 1, not the constructor's -1, so a bundle without these keys reads as
        // start 1 and end 1.
        start = aBundle.getInt(StringDecoder.decodeString("").intern(), 1);
        end = aBundle.getInt(StringDecoder.decodeString("").intern(), 1);
    }

    public final int getStart()
    {
        return start;
    }

    public final int getEnd()
    {
        return end;
    }
}
