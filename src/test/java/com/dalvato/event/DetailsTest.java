/*
 * Checks that each details builder gives the expected transport map and typed getters. It also
 * checks that the reconfigure builder rejects bad dvd and remote-access values such as "on", "x",
 * null or empty with IllegalArgumentException and exact messages.
 */
package com.dalvato.event;

import static com.dalvato.event.Fixtures.error;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dalvato.event.model.details.ErrorDetails;
import com.dalvato.event.model.details.MessageDetails;
import com.dalvato.event.model.details.ReconfigureDetails;
import com.dalvato.event.model.enumerations.ErrorScope;
import com.dalvato.event.model.interfaces.DalvatoKey;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import org.junit.Test;

public class DetailsTest
{
    /**
     * Keys for MessageDetails; their names become the transport map's keys, as HOSTS and NOTE show
     * below.
     */
    private enum Key implements DalvatoKey
    {
        HOSTS, NOTE;
    }

    @Test
    public void buildsEachKindOfDetails()
    {
        IllegalStateException throwable = new IllegalStateException("no capacity");
        // With two errors the codes join with commas and the messages with newlines: VM-1 and VM-2
        // give "VM-1,VM-2", and "no host" and "no disk" give "no host\nno disk". The throwable
        // adds its message and its stack frames joined by newlines.
        ErrorDetails errors = ErrorDetails.builder(ImmutableList.of(error("VM-1", "no host"), error("VM-2", "no disk")),
            ErrorScope.DATACENTER, throwable).build();
        assertEquals(ImmutableMap.of("CODE", "VM-1,VM-2", "MESSAGE", "no host\nno disk", "SCOPE", "DATACENTER",
            "ERROR_MESSAGE", "no capacity", "STACKTRACE", Joiner.on('\n').join(throwable.getStackTrace())),
            errors.getTransportMap());

        // The string form takes code, message and scope as plain strings, and the getters return
        // them unchanged.
        ErrorDetails fromStrings = ErrorDetails.builder("VM-3", "no network", "PLATFORM").build();
        assertEquals("VM-3", fromStrings.getCode());
        assertEquals("no network", fromStrings.getMessage());
        assertEquals("PLATFORM", fromStrings.getScope());

        ReconfigureDetails reconfigure = ReconfigureDetails.builder().cpuDiff("+2").ramDiff("-512")
            .coresPerSocketDiff("1").dvdDiff("+").remoteAccessDiff("-").build();
        // Each diff is stored as the given string under its upper-case key.
        assertEquals(ImmutableMap.of("CPU", "+2", "RAM", "-512", "CORES_PER_SOCKET", "1", "DVD", "+", "REMOTE_ACCESS",
            "-"), reconfigure.getTransportMap());
        assertEquals("-", reconfigure.getRemoteAccessDiff());

        MessageDetails message = MessageDetails.builder().put(Key.HOSTS, ImmutableList.of("h1", "h2"))
            .put(Key.NOTE, "x").build();
        assertEquals(ImmutableList.of("h1", "h2"), message.get(Key.HOSTS));
        // A list value stays a list in the transport map instead of being turned into text.
        assertEquals(ImmutableMap.of("HOSTS", ImmutableList.of("h1", "h2"), "NOTE", "x"), message.getTransportMap());
    }

    @Test
    public void refusesDvdAndRemoteAccessOtherThanPlusOrMinus()
    {
        assertRefused("Invalid value for dvd diff", () -> ReconfigureDetails.builder().dvdDiff("on"));
        // Null and empty values get a message of their own, distinct from the one for a wrong
        // value.
        assertRefused("dvdDiff can not be null or empty", () -> ReconfigureDetails.builder().dvdDiff(null));
        assertRefused("Invalid value for remote access diff", () -> ReconfigureDetails.builder().remoteAccessDiff("x"));
        assertRefused("remoteAccessDiff can not be null or empty", () -> ReconfigureDetails.builder().remoteAccessDiff(""));
    }

    /**
     * Passes only when the call throws IllegalArgumentException with exactly this message; a
     * normal return fails the test, and any other exception escapes and errors it.
     */
    private static void assertRefused(final String message, final Runnable call)
    {
        try
        {
            call.run();
            fail("accepted: " + message);
        }
        catch (IllegalArgumentException e)
        {
            assertEquals(message, e.getMessage());
        }
    }
}
