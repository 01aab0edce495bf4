/*
 * Generic event details for entries with no dedicated type; its builder only copies the given
 * entries in and wraps them, and the deserializer uses it when no known field selects another
 * class.
 */
package com.dalvato.event.model.details;

import com.dalvato.event.model.interfaces.DalvatoKey;
import com.google.common.collect.ImmutableMap;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class MessageDetails extends EventDetails
{
    public MessageDetails(final ImmutableMap<DalvatoKey, Object> map)
    {
        super(map);
    }

    public static Builder<?, MessageDetails> builder()
    {
        return new Builder<>();
    }

    public static Builder<?, MessageDetails> builder(final ImmutableMap<? extends DalvatoKey, String> map)
    {
        // The unchecked cast only narrows the key type; the entries are then copied into the
        // builder by messageArgs.
        return new Builder<>((ImmutableMap<DalvatoKey, String>) map);
    }

    public static class Builder<B extends Builder<B, E>, E extends MessageDetails> extends EventDetails.Builder<B, E>
    {
        public Builder()
        {

        }

        public Builder(final ImmutableMap<DalvatoKey, String> map)
        {
            messageArgs(map);
        }

        @Override
        protected B self()
        {
            return (B) this;
        }

        @Override
        public E build()
        {
            return (E) new MessageDetails(mapBuilder.build());
        }

    }
}
