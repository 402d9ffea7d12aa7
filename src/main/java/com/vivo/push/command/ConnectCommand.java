/*
 * Command of type 101 that carries no payload, so write and read leave the bundle untouched and
 * only the command type identifies it.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.MessageBundle;
import com.vivo.push.PushCommand;

public final class ConnectCommand extends PushCommand
{
    public ConnectCommand()
    {
        super(101);
    }

    @Override
    public final void write(MessageBundle aBundle)
    {
    }

    @Override
    public final void read(MessageBundle aBundle)
    {
    }

    @Override
    public final String toString()
    {
        return StringDecoder.decodeString("").intern();
    }
}
