/*
 * Command of type 9 that carries only the BaseMessage fields, because write and read just call the
 * superclass.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.MessageBundle;

public final class SimpleCommand extends BaseMessage
{
    public SimpleCommand()
    {
        super(9);
    }

    @Override
    public final void write(MessageBundle aBundle)
    {
        super.write(aBundle);
    }

    @Override
    public final void read(MessageBundle aBundle)
    {
        super.read(aBundle);
    }

    @Override
    public final String toString()
    {
        return StringDecoder.decodeString("").intern();
    }
}
