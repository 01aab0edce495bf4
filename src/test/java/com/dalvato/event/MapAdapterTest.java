/*
 * Checks MapAdapter directly: a map from EntityAction.KEYS to strings is marshalled into a details
 * element with one lower-case child per key, and unmarshalling that element gives back an equal,
 * present map. An absent map marshals to an empty element, which reads back as a present empty map
 * and not as absent.
 */
package com.dalvato.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvato.event.adapter.MapAdapter;
import com.dalvato.event.model.enumerations.EntityAction;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.w3c.dom.Element;

public class MapAdapterTest
{
    private final MapAdapter adapter = new MapAdapter();

    @Test
    public void writesAndReadsAMapAsADetailsElement() throws Exception
    {
        Map<EntityAction.KEYS, String> map = ImmutableMap.of(EntityAction.KEYS.NOTIFICATION, "vm deployed");
        Element details = adapter.marshal(Optional.of(map));

        assertEquals("details", details.getNodeName());
        assertEquals(1, details.getChildNodes().getLength());
        assertEquals("notification", details.getFirstChild().getNodeName());
        assertEquals("vm deployed", details.getFirstChild().getTextContent());
        assertEquals(Optional.of(map), adapter.unmarshal(details));

        // A null value survives the round trip as a key mapped to null, not as a missing key;
        // singletonMap is used because ImmutableMap refuses null values.
        Map<EntityAction.KEYS, String> read = adapter.unmarshal(
            adapter.marshal(Optional.of(Collections.singletonMap(EntityAction.KEYS.NOTIFICATION, (String) null)))).get();
        assertTrue(read.containsKey(EntityAction.KEYS.NOTIFICATION));
        assertNull(read.get(EntityAction.KEYS.NOTIFICATION));
    }

    @Test
    public void readsAnEmptyDetailsElementAsAPresentEmptyMap() throws Exception
    {
        Element empty = adapter.marshal(Optional.<Map<EntityAction.KEYS, String>> absent());

        assertEquals(0, empty.getChildNodes().getLength());
        assertEquals(Optional.of(Collections.emptyMap()), adapter.unmarshal(empty));
    }
}
