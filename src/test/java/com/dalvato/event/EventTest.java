/*
 * Builds one event without and one with an identifier and details. It checks that the action's
 * entity and action become the event's type and action, that the other builder arguments come back
 * unchanged, and that toString names the identifier only when one is set.
 */
package com.dalvato.event;

import static com.dalvato.event.Fixtures.action;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalvato.event.model.Event;
import com.dalvato.event.model.details.MoveDetails;
import com.dalvato.event.model.enumerations.EntityAction;
import com.dalvato.event.model.enumerations.Severity;
import com.dalvato.event.model.enumerations.Source;
import com.google.common.base.Optional;

import org.junit.Test;

public class EventTest
{
    @Test
    public void buildsAnEventWithAndWithoutIdentifierAndDetails()
    {
        EntityAction.Action<String> delete = action("STORAGE_POOL", "DELETE");

        // Without entityIdentifier or details, both getters return absent Optionals.
        Event plain = Event.builder(delete, "ops", "globex", Source.STORAGE_MANAGER, Severity.WARN).build();
        assertEquals("STORAGE_POOL", plain.getType());
        assertEquals("DELETE", plain.getAction());
        assertEquals("ops", plain.getUser());
        assertEquals("globex", plain.getEnterprise());
        assertEquals(Source.STORAGE_MANAGER, plain.getSource());
        assertEquals(Severity.WARN, plain.getSeverity());
        assertFalse(plain.getEntityIdentifier().isPresent());
        assertFalse(plain.getDetails().isPresent());
        // The expected string embeds the event's own timestamp, so the test does not depend on
        // when it runs; absent identifier and details are not printed.
        assertEquals("Event{severity=WARN, type=STORAGE_POOL, action=DELETE, timestamp=" + plain.getTimestamp()
            + ", user=ops, enterprise=globex, source=STORAGE_MANAGER}", plain.toString());

        MoveDetails move = MoveDetails.builder("nfs://pool-2").build();
        Event full = Event.builder(delete, "ops", "globex", Source.STORAGE_MANAGER, Severity.WARN)
            .entityIdentifier("pool-1").details(move).build();
        // The getters wrap the given values in Guava Optionals equal to Optional.of those values.
        assertEquals(Optional.of("pool-1"), full.getEntityIdentifier());
        assertEquals(Optional.of(move), full.getDetails());
        assertTrue(full.toString().contains("entityIdentifier=pool-1"));
    }
}
