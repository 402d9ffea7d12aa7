/*
 * Wraps a list of string ids in a command whose code is 2004 when the flag is true and 2005
 * otherwise. The list is stored in a MessageBundle under one key, after whatever the base class
 * writes, and read back the same way.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.MessageBundle;

import java.io.Serializable;
import java.util.ArrayList;

public final class RegIdsCommand extends BaseCommand
{
    private ArrayList<String> aliases;

    public RegIdsCommand(boolean flag, String value, ArrayList<String> aliases)
    {
        super(flag ? 2004 : 2005, value);
      this.aliases = aliases;
    }

    @Override
    public final void write(MessageBundle bundle)
    {
        // The base fields go in first and the list is added after them; read keeps the same order,
        // so both methods must change together.
        super.write(bundle);
        bundle.putSerializable(StringDecoder._se_v1("").intern(), (Serializable) this.aliases);
    }

    @Override
    public final void read(MessageBundle bundle) {
        super.read(bundle);
        this.aliases = bundle.getStringArrayList(StringDecoder._se_v1("").intern());
    }

    @Override
    public final String toString()
    {
        return StringDecoder._se_v1("").intern();
    }
}
