/*
 * Command built on BaseCommand whose type is 2006 or 2007, chosen by a constructor flag. It adds a
 * title, a content string and, for type 2007 only, an integer mode. write and read check
 * getCommandType to decide whether mode is included.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.MessageBundle;

public final class PayloadCommand extends BaseCommand
{
    private boolean enabled;
    private String content;
    private int mode;
    private String title;

    public PayloadCommand(boolean aFlag, String aStatus)
    {
        // true gives 2006 and false gives 2007. aStatus becomes BaseCommand's target package.
        super(aFlag ? 2006 : 2007, aStatus);
        mode = 1;
        enabled = false;
    }

    public final void setMode(int aMode)
    {
        mode = aMode;
    }

    @Override
    public final void write(MessageBundle aBundle)
    {
        super.write(aBundle);
        aBundle.putString(StringDecoder.decodeString("").intern(), title);
        // read never reads back the long written here.
        aBundle.putLong(StringDecoder.decodeString("").intern(), 360L);
        aBundle.putString(StringDecoder.decodeString("").intern(), content);
        // Type 2006 never writes mode, so its mode stays at the constructor's 1 or at whatever
        // setMode gave it.
        if(getCommandType() == 2007)
        {
            aBundle.putInt(StringDecoder.decodeString("").intern(), mode);
        }
    }

    @Override
    public final void read(MessageBundle aBundle)
    {
        super.read(aBundle);
        title = aBundle.getString(StringDecoder.decodeString("").intern());
        content = aBundle.getString(StringDecoder.decodeString("").intern());
        if(getCommandType() == 2007)
        {
            // A missing key sets mode back to 1.
            mode = aBundle.getInt(StringDecoder.decodeString("").intern(), 1);
        }
    }

    @Override
    public final String toString()
    {
        // The command type number is appended to a fixed prefix, so the two variants can be told
        // apart in logs.
        return new StringBuilder(StringDecoder.decodeString("").intern()).append(getCommandType()).toString();
    }
}
