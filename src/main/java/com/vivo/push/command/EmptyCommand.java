/*
 * Command of type 0 with no payload. Because the class is final and its constructor protected, it
 * can only be created from within this package.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.MessageBundle;
import com.vivo.push.PushCommand;

public final class EmptyCommand extends PushCommand
{
    protected EmptyCommand()
    {
        super(0);
    }
	
    @Override
    public final void write(MessageBundle aBundle){}
    @Override
    public final void read(MessageBundle aBundle){}
    @Override
    public final String toString()
    {
        return StringDecoder.decodeString("").intern();
    }	
}
