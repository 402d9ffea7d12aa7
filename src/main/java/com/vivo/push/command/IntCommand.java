/*
 * Command of type 0 that carries one integer value. write and read do nothing when they get a null
 * bundle.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.MessageBundle;
import com.vivo.push.PushCommand;

public final class IntCommand extends PushCommand
{
    private int value;

    public IntCommand()
    {
        super(0);
    }

    public final void setValue(int aValue)
    {
        value = aValue;
    }

    @Override
    public final void write(MessageBundle aBundle)
    {
        if(aBundle != null)
        {
            aBundle.putInt(StringDecoder.decodeString("").intern(), value);
        }
    }

    @Override
    public final void read(MessageBundle aBundle)
    {
        if(aBundle != null)
        {
            // A missing key resets value to 0.
            value = aBundle.getInt(StringDecoder.decodeString("").intern(), 0);
        }
    }

    @Override
    public final String toString()
    {
        return StringDecoder.decodeString("").intern();
    }
}
