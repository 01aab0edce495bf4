/*
 * Round-trips events through JSON with a mapper set up as in the example. It checks that the read
 * event equals the written one and hashes the same, and that typed details come back as their own
 * classes with their values. It also covers an event with no identifier or details, and a bare
 * JSON object read as EventDetails, which becomes MessageDetails.
 */
package com.dalvato.event;

import static com.dalvato.event.Fixtures.action;
import static com.dalvato.event.Fixtures.error;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalvato.event.model.Event;
import com.dalvato.event.model.details.ErrorDetails;
import com.dalvato.event.model.details.EventDetails;
import com.dalvato.event.model.details.MessageDetails;
import com.dalvato.event.model.details.MoveDetails;
import com.dalvato.event.model.details.ReconfigureDetails;
import com.dalvato.event.model.enumerations.ErrorScope;
import com.dalvato.event.model.enumerations.Severity;
import com.dalvato.event.model.enumerations.Source;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationModule;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import org.junit.Test;

public class EventJsonTest
{
    /**
     * Same setup as the example; with Nulls.SKIP a null in the JSON leaves the property unset
     * instead of setting it.
     */
    private final ObjectMapper mapper = new ObjectMapper().registerModule(new JaxbAnnotationModule())
        .setDefaultSetterInfo(JsonSetter.Value.forValueNulls(Nulls.SKIP));

    /**
     * Checks both equality and equal hash codes, so every test using it fails if reading breaks
     * either one.
     */
    private Event roundTrip(final Event event) throws Exception
    {
        Event read = mapper.readValue(mapper.writeValueAsString(event), Event.class);
        assertEquals(event, read);
        assertEquals(event.hashCode(), read.hashCode());
        return read;
    }

    private static Event.EventBuilder builder()
    {
        return Event.builder(action("VIRTUAL_MACHINE", "DEPLOY"), "ops", "globex", Source.DALVATO_SERVER,
            Severity.ERROR);
    }

    @Test
    public void writesAndReadsAnEventWithErrorDetails() throws Exception
    {
        Event read = roundTrip(builder().entityIdentifier("vm-42").details(ErrorDetails
            .builder(error("VM-1", "no host"), ErrorScope.ENTERPRISE, new IllegalStateException("boom")).build())
            .build());

        assertEquals("vm-42", read.getEntityIdentifier().get());
        // Reading rebuilds the details as ErrorDetails, not a generic details type, so the cast
        // and typed getters work.
        ErrorDetails details = (ErrorDetails) read.getDetails().get();
        assertEquals("VM-1", details.getCode());
        assertEquals("no host", details.getMessage());
        // The scope comes back as the enum constant's name in a string.
        assertEquals("ENTERPRISE", details.getScope());
    }

    @Test
    public void readsEachDetailsClassWithItsTypedValues() throws Exception
    {
        MoveDetails move = (MoveDetails) roundTrip(
            builder().details(MoveDetails.builder("nfs://pool-2").build()).build()).getDetails().get();
        assertEquals("nfs://pool-2", move.getTargetUri());

        // Only cpu and dvd are set, yet the round trip must still give equal details holding those
        // values.
        ReconfigureDetails reconfigure = (ReconfigureDetails) roundTrip(
            builder().details(ReconfigureDetails.builder().cpuDiff("+2").dvdDiff("-").build()).build())
            .getDetails().get();
        assertEquals("+2", reconfigure.getCpuDiff());
        assertEquals("-", reconfigure.getDvdDiff());
    }

    @Test
    public void readsAnEventWithoutIdentifierOrDetails() throws Exception
    {
        Event event = builder().build();
        // Not sent through roundTrip, because the read event is not equal to the written one: it
        // comes back with empty MessageDetails where none were written.
        Event read = mapper.readValue(mapper.writeValueAsString(event), Event.class);

        assertFalse(read.getEntityIdentifier().isPresent());
        // The string forms still match even though the details differ.
        assertEquals(event.toString(), read.toString());
        assertEquals(new MessageDetails(ImmutableMap.of()), read.getDetails().get());
    }

    @Test
    public void readsOtherFieldNamesAsMessageDetails() throws Exception
    {
        // Keys that belong to no specific details class are read as MessageDetails, keeping the
        // list as a list and the string as a string.
        String json = "{\"HOSTS\":[\"h1\",\"h2\"],\"NOTE\":\"x\"}";
        EventDetails details = mapper.readValue(json, EventDetails.class);

        assertTrue(details instanceof MessageDetails);
        assertEquals(ImmutableMap.of("HOSTS", ImmutableList.of("h1", "h2"), "NOTE", "x"), details.getTransportMap());
        // Reading the same JSON twice gives equal details, so equality works on the map contents.
        assertEquals(details, mapper.readValue(json, EventDetails.class));
    }
}
