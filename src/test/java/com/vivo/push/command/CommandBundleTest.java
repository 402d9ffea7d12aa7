/*
 * Checks that push commands write their fields into a MessageBundle and that another command read
 * from a copy of that bundle gets the same fields back. The roundTrip helper sets a package name,
 * fills a bundle, checks the stored command type, and then reads the bundle into a target. The
 * target is built either by the test or by TaskFactory from a command number, so its class follows
 * that number.
 */
package com.vivo.push.command;

import android.os.Bundle;

import com.vivo.push.MessageBundle;
import com.vivo.push.PushCommand;
import com.vivo.push.handler.TaskFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

// Every key of these commands is a hidden string (""), so a bundle keeps the last field written under it.
@RunWith(RobolectricTestRunner.class)
public class CommandBundleTest {
    /**
     * The target is passed in separately so that a different class can read what the command
     * wrote. The package name check shows that the shared fields survive the copy.
     */
    private static <T extends PushCommand> T roundTrip(PushCommand command, T target) {
        command.setPackageName("com.example.app");
        MessageBundle bundle = new MessageBundle(null, null, new Bundle());
        command.fillBundle(bundle);
        assertEquals(command.getCommandType(), bundle.getInt(PushCommand.KEY_COMMAND, -1));
        // The target reads from a new Bundle built from the written one, so it never sees the
        // bundle the command filled.
        target.readFrom(new MessageBundle(null, null, new Bundle(bundle.getBundle())));
        assertEquals("com.example.app", target.getPackageName());
        return target;
    }

    @Test
    public void commandsWriteThemselvesAndReadBackEqual() {
        IntCommand intCommand = new IntCommand();
        intCommand.setValue(42);
        MessageBundle bundle = new MessageBundle(null, null, new Bundle());
        intCommand.write(bundle);
        assertEquals(42, bundle.getInt("", 0));

        ArrayList<String> tags = new ArrayList<>(Arrays.asList("a", "b"));
        // TaskFactory.createCommand(2002) must yield a StringListMessage or the cast fails. The
        // tags then show that the list field crosses from the command class to the message class.
        StringListMessage read = roundTrip(new StringListCommand(true, "token", tags), (StringListMessage) TaskFactory.createCommand(2002));
        assertEquals(tags, read.getTags());

        CountMessage count = new CountMessage();
        CountMessage counted = roundTrip(count, new CountMessage());
        // A fresh CountMessage is compared with the one read back, so the count it starts with
        // must survive the trip. The read side is also expected to report isCosMv as true.
        assertEquals(count.getCount(), counted.getCount());
        assertEquals(true, counted.isCosMv());

        CounterCommand counter = roundTrip(new CounterCommand(), (CounterCommand) TaskFactory.createCommand(2016));
        assertEquals(-1, counter.getEnd());
    }
}
