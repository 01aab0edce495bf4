/*
 * Base for all event detail types: each instance is a read-only map from DalvatoKey to value,
 * backed by an immutable copy of the map its subclass builder produced, with every Map read
 * forwarded to that copy. Jackson reads and writes these objects through the custom serializer and
 * deserializer named in the annotations. The nested Builder holds the shared map builder that
 * subclasses fill through their own setters and the generic put and messageArgs methods.
 */
package com.dalvato.event.model.details;

import com.dalvato.event.model.interfaces.DalvatoKey;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.collect.ForwardingMap;
import com.google.common.collect.ImmutableMap;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Base class of all the event information detail classes.
 * 
 */
@JsonDeserialize(using = EventDetailsDeserializer.class)
@JsonSerialize(using = EventDetailsSerializer.class)
public abstract class EventDetails extends ForwardingMap<DalvatoKey, Object> implements Serializable
{

    private static final long serialVersionUID = 1907281138673790063L;

    /**
     * Because this is an ImmutableMap, a Map mutator called on the details throws
     * UnsupportedOperationException.
     */
    private final ImmutableMap<DalvatoKey, Object> delegate;

    protected EventDetails(final ImmutableMap<DalvatoKey, Object> map)
    {
        delegate = ImmutableMap.copyOf(map);
    }

    @Override
    protected Map<DalvatoKey, Object> delegate()
    {
        return delegate;
    }

    /**
     * Returns a new map with String keys instead of {@link DalvatoKey} objects.
     */
    public Map<String, Object> getTransportMap()
    {
        // Keys are converted with name(), so two distinct keys that share a name collapse into one
        // entry, and the later one in iteration order wins.
        Map<String, Object> newMap = new HashMap<String, Object>();
        for (Map.Entry<DalvatoKey, Object> entry : delegate().entrySet())
        {
            newMap.put(entry.getKey().name(), entry.getValue());
        }
        return newMap;
    }

    public abstract static class Builder<B extends Builder<B, E>, E extends EventDetails>
    {
        protected ImmutableMap.Builder<DalvatoKey, Object> mapBuilder = ImmutableMap.builder();

        protected Builder()
        {

        }

        protected abstract B self();

        public abstract E build();

        /**
         * Putting a key the builder already holds makes build() fail, so these bulk and single
         * puts must not overlap keys that a subclass constructor or setter already added.
         */
        public B messageArgs(final Map<? extends DalvatoKey, ? extends Object> messageArgs)
        {
            self().mapBuilder.putAll(messageArgs);
            return self();
        }

        public B put(final DalvatoKey key, final String value)
        {
            self().mapBuilder.put(key, value);
            return self();
        }

        public B messageArgsCollection(final Map<? extends DalvatoKey, Collection<String>> messageArgs)
        {
            self().mapBuilder.putAll(messageArgs);
            return self();
        }

        public B put(final DalvatoKey key, final Collection<String> value)
        {
            self().mapBuilder.put(key, value);
            return self();
        }

    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        // super.hashCode() already hashes the delegate map, and the delegate hash is mixed in
        // again; equal maps still give equal hashes.
        int result = super.hashCode();
        result = prime * result + (delegate == null ? 0 : delegate.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        // The forwarded map comparison runs first and also handles null; the class check then
        // makes, for instance, an ErrorDetails and a MessageDetails with identical entries
        // unequal.
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        EventDetails other = (EventDetails) obj;
        if (delegate == null)
        {
            if (other.delegate != null)
                return false;
        }
        else if (!delegate.equals(other.delegate))
            return false;
        return true;
    }
}
