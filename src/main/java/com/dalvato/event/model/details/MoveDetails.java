/*
 * Event details for a move, holding the target URI under the TARGETURI key; the presence of that
 * field in JSON is also what selects this class during deserialization.
 */
package com.dalvato.event.model.details;

import com.dalvato.event.model.interfaces.DalvatoKey;
import com.google.common.collect.ImmutableMap;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Information about a move operation.
 * 
 */
@XmlRootElement
public class MoveDetails extends EventDetails
{
    public enum KEYS implements DalvatoKey
    {
        TARGETURI;
    }

    protected MoveDetails(final ImmutableMap<DalvatoKey, Object> map)
    {
        super(map);
    }

    public String getTargetUri()
    {
        // Returns the text "null" if no target URI was set.
        return String.valueOf(get(KEYS.TARGETURI));
    }

    public static Builder<?, MoveDetails> builder(final String targetUri)
    {
        return new Builder<>(targetUri);
    }

    /**
     * Starts empty for the deserializer, which fills the map through messageArgs.
     */
    static Builder<?, MoveDetails> builder()
    {
        return new Builder<>();
    }

    public static class Builder<C extends Builder<C, E>, E extends MoveDetails> extends EventDetails.Builder<C, E>
    {
        protected Builder()
        {

        }

        protected Builder(final String targetUri)
        {
            mapBuilder.put(KEYS.TARGETURI, targetUri);

        }

        /**
         * Calling this on a builder created with a target URI puts TARGETURI twice, which makes
         * build() throw.
         */
        public C targetUri(final String targetUri)
        {
            mapBuilder.put(KEYS.TARGETURI, targetUri);
            return self();
        }

        @Override
        protected C self()
        {
            return (C) this;
        }

        @Override
        public E build()
        {
            return (E) new MoveDetails(mapBuilder.build());
        }
    }

}
