/*
 * Lets JAXB read and write an optional EventDetails as a plain EventDetails: unmarshal wraps the
 * value, which may be null, and marshal replaces an absent value with a MessageDetails built from
 * an empty ImmutableMap, so some details object is always written.
 */
package com.dalvato.event.adapter;

import com.dalvato.event.model.details.EventDetails;
import com.dalvato.event.model.details.MessageDetails;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class OptionalMapAdapter extends XmlAdapter<EventDetails, Optional<? extends EventDetails>>
{

    @Override
    public Optional<? extends EventDetails> unmarshal(final EventDetails details) throws Exception
    {
        // A null value from JAXB becomes absent rather than an Optional holding null.
        return Optional.fromNullable(details);
    }

    /**
     * Returns an empty DTO if value is absent.
     */
    @Override
    public EventDetails marshal(final Optional<? extends EventDetails> optional) throws Exception
    {
        if (!optional.isPresent())
        {
            return new MessageDetails(ImmutableMap.of());
        }
        return optional.get();
    }
}
