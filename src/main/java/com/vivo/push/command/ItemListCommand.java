/*
 * Command of type 8 that adds one list of strings after the BaseMessage fields.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.MessageBundle;

import java.util.ArrayList;

public final class ItemListCommand extends BaseMessage
{
    /**
     * Stays null until read assigns it, and write passes whatever it holds, including null.
     */
    private ArrayList<String> items;

    public ItemListCommand()
    {
        super(8);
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
        items = aBundle.getStringArrayList(StringDecoder.decodeString("").intern());
    }

    public final ArrayList<String> getItems()
    {
        // Returns the field itself, so changes the caller makes to the list are seen by this
        // command and by a later write.
        return items;
    }

    @Override
    public final String toString()
    {
        return StringDecoder.decodeString("").intern();
    }
}
