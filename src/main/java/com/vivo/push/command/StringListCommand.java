/*
 * Command built on BaseCommand, with type 2002 or 2003 chosen by a flag, that adds one list of
 * strings after the base fields.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.MessageBundle;

import java.util.ArrayList;

public final class StringListCommand extends BaseCommand
{
    private ArrayList<String> items;

    public StringListCommand(boolean aSetFlag, String aToken, ArrayList<String> aList)
    {
        // true gives 2002 and false gives 2003. aToken becomes the target package, and the list is
        // stored as given, without a copy.
        super(aSetFlag ? 2002 : 2003, aToken);
        items = aList;
    }

    @Override
    public final void write(MessageBundle aBundle)
    {
        super.write(aBundle);
        aBundle.putStringArrayList(StringDecoder.decodeString("").intern(), items);
    }

    @Override
    public final void read(MessageBundle aBundle)
    {
        super.read(aBundle);
        // This replaces the list passed to the constructor with the list from the bundle.
        items = aBundle.getStringArrayList(StringDecoder.decodeString("").intern());
    }

    @Override
    public final String toString()
    {
        return new StringBuilder(StringDecoder.decodeString("").intern()).append(getCommandType()).toString();
    }
}
