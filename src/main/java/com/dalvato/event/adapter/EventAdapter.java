package com.dalvato.event.adapter;

import com.google.common.base.Optional;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Adapters for the Optional values that Event holds.
 */
public class EventAdapter
{
    /**
     * Connects an Optional String with the plain String that is read and written; an absent value
     * is written as null.
     */
    public static class OptionalStringAdapter extends XmlAdapter<String, Optional<String>>
    {
        @Override
        public Optional<String> unmarshal(final String value) throws Exception
        {
            return Optional.fromNullable(value);
        }

        @Override
        public String marshal(final Optional<String> optional) throws Exception
        {
            return optional.orNull();
        }
    }
}
