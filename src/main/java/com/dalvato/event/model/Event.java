/*
 * Holds a single event: when it happened, the user and enterprise, severity, source, the action
 * and entity type, an optional entity identifier and optional details. Code creates events with
 * builder, which takes type and action from an EntityAction.Action and leaves identifier and
 * details absent unless set. JAXB writes the getters as elements in the order fixed by propOrder,
 * passing the identifier and details through adapters; the deprecated no-arg constructor supports
 * reading events back. equals and hashCode compare the same eight fields, and toString prints a
 * shorter summary.
 */
package com.dalvato.event.model;

import com.dalvato.event.adapter.EventAdapter;
import com.dalvato.event.adapter.OptionalMapAdapter;
import com.dalvato.event.model.details.EventDetails;
import com.dalvato.event.model.enumerations.EntityAction;
import com.dalvato.event.model.enumerations.Severity;
import com.dalvato.event.model.enumerations.Source;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import java.io.Serializable;
import java.util.TimeZone;

import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * propOrder fixes the order of child elements under "event" when written, whatever the getter
 * order in the class.
 */
@XmlRootElement(name = "event")
@XmlType(propOrder = {"timestamp", "timezone", "user", "enterprise", "severity", "source", "action", "type",
    "entityIdentifier", "details"})
public class Event implements Serializable
{
    private static final long serialVersionUID = -5535795080620821917L;

    private long timestamp;

    private String timezone;

    private String user;

    private String enterprise;

    private Severity severity;

    private Source source;

    private String action;

    private String type;

    private Optional<String> entityIdentifier;

    private Optional<? extends EventDetails> details;

    // The timestamp and default timezone ID are taken here, when builder() is called, not when
    // build() is called.
    private Event(final String type, final String action, final String user, final String enterprise,
        final Source source, final Severity severity)
    {
        this.timestamp = System.currentTimeMillis();
        this.timezone = TimeZone.getDefault().getID();
        this.type = type;
        this.action = action;
        this.source = source;
        this.severity = severity;
        this.user = user;
        this.enterprise = enterprise;
    }

    // JAXB needs a no-arg constructor. Like the builder, it sets entityIdentifier and details to
    // absent, so toString works on an event read back without them.
    @Deprecated
    public Event()
    {
        this.timestamp = 0;
        this.timezone = "";
        this.type = "";
        this.action = "";
        this.source = null;
        this.severity = null;
        this.user = "";
        this.enterprise = "";
        this.entityIdentifier = Optional.absent();
        this.details = Optional.absent();
    }

    @XmlElement(name = "timestamp")
    @NotNull
    public long getTimestamp()
    {
        return timestamp;
    }

    @XmlElement(name = "timezone")
    @NotNull
    public String getTimezone()
    {
        return timezone;
    }

    @XmlElement(name = "user")
    @NotNull
    public String getUser()
    {
        return user;
    }

    @XmlElement(name = "severity")
    @NotNull
    public Severity getSeverity()
    {
        return severity;
    }

    @XmlElement(name = "enterprise")
    @NotNull
    public String getEnterprise()
    {
        return enterprise;
    }

    @XmlElement(name = "source")
    @NotNull
    public Source getSource()
    {
        return source;
    }

    @XmlElement(name = "action")
    @NotNull
    public String getAction()
    {
        return action;
    }

    @XmlElement(name = "type")
    @NotNull
    public String getType()
    {
        return type;
    }

    // Through this adapter an absent identifier is passed to JAXB in place of the Guava Optional
    // itself.
    @XmlJavaTypeAdapter(EventAdapter.OptionalStringAdapter.class)
    public Optional<String> getEntityIdentifier()
    {
        return entityIdentifier;
    }

    // Details go through OptionalMapAdapter, so an absent value is written as an empty
    // MessageDetails rather than being left out.
    @XmlAnyElement
    @XmlJavaTypeAdapter(OptionalMapAdapter.class)
    public Optional<? extends EventDetails> getDetails()
    {
        return details;
    }

    private void setTimestamp(final long timestamp)
    {
        this.timestamp = timestamp;
    }

    private void setTimezone(final String timezone)
    {
        this.timezone = timezone;
    }

    private void setUser(final String user)
    {
        this.user = user;
    }

    private void setEnterprise(final String enterprise)
    {
        this.enterprise = enterprise;
    }

    private void setSeverity(final Severity severity)
    {
        this.severity = severity;
    }

    private void setSource(final Source source)
    {
        this.source = source;
    }

    private void setAction(final String action)
    {
        this.action = action;
    }

    private void setType(final String type)
    {
        this.type = type;
    }
    
    private void setDetails(final Optional<? extends EventDetails> details)
    {
        this.details = details;
    }

    // The only public way to create an event with real values, since the full constructor is
    // private.
    public static EventBuilder builder(final EntityAction.Action<?> entityAction, final String user,
        final String enterprise, final Source source, final Severity severity)
    {
        return new EventBuilder(entityAction, user, enterprise, source, severity);
    }

    public static class EventBuilder
    {
        /**
         * The builder changes this one Event in place, and build returns that same instance, so
         * calling entityIdentifier or details after build also changes an event already returned.
         */
        private Event event;

        private EventBuilder(final EntityAction.Action<?> entityAction, final String user,
            final String enterprise, final Source source, final Severity severity)
        {
            // type comes from the action's entity() and action from its action().
            String type = entityAction.entity();
            String action = entityAction.action();
            event = new Event(type, action, user, enterprise, source, severity);
            // by default no entity identifier
            entityIdentifier(null);
            // Both defaults make getEntityIdentifier and getDetails return absent rather than null
            // for builder-made events, which toString relies on.
            details(null);
        }

        public Event build()
        {
            return event;
        }

        public EventBuilder entityIdentifier(final String value)
        {
            event.entityIdentifier = Optional.fromNullable(value);
            return this;
        }

        public <E extends EventDetails> EventBuilder details(final E value)
        {
            // A null argument sets details back to absent.
            event.details = Optional.fromNullable(value);
            return this;
        }
    }

    // Uses the same eight fields as equals and leaves out timezone and enterprise, so events
    // differing only in those compare equal and hash alike.
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + (action == null ? 0 : action.hashCode());
        result = prime * result + (details == null ? 0 : details.hashCode());
        result = prime * result + (entityIdentifier == null ? 0 : entityIdentifier.hashCode());
        result = prime * result + (severity == null ? 0 : severity.hashCode());
        result = prime * result + (source == null ? 0 : source.hashCode());
        // Folds the 64-bit timestamp into 32 bits by XOR of its high and low halves; for example
        // 4294967297 (2^32 + 1) has halves 1 and 1 and contributes 0.
        result = prime * result + (int) (timestamp ^ (timestamp >>> 32));
        result = prime * result + (type == null ? 0 : type.hashCode());
        result = prime * result + (user == null ? 0 : user.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Comparing exact classes means an instance of a subclass is never equal to a plain Event.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        Event other = (Event) obj;
        if (action == null)
        {
            if (other.action != null)
            {
                return false;
            }
        }
        else if (!action.equals(other.action))
        {
            return false;
        }
        if (details == null)
        {
            if (other.details != null)
            {
                return false;
            }
        }
        else if (!details.equals(other.details))
        {
            return false;
        }
        if (entityIdentifier == null)
        {
            if (other.entityIdentifier != null)
            {
                return false;
            }
        }
        else if (!entityIdentifier.equals(other.entityIdentifier))
        {
            return false;
        }
        // Severity and Source are compared by reference, since they are used as enum types.
        if (severity != other.severity)
        {
            return false;
        }
        if (source != other.source)
        {
            return false;
        }
        // Because the timestamp comes from the clock at construction, two events built with
        // identical arguments in different milliseconds are not equal.
        if (timestamp != other.timestamp)
        {
            return false;
        }
        if (type == null)
        {
            if (other.type != null)
            {
                return false;
            }
        }
        else if (!type.equals(other.type))
        {
            return false;
        }
        if (user == null)
        {
            if (other.user != null)
            {
                return false;
            }
        }
        else if (!user.equals(other.user))
        {
            return false;
        }
        return true;
    }

    // omitNullValues together with entityIdentifier.orNull() leaves out an absent identifier and
    // null severity or source; the primitive timestamp is always shown, and timezone and details
    // are never shown.
    @Override
    public String toString()
    {
        // @formatter:off
        return Objects.toStringHelper(this).omitNullValues()
            .add("severity", severity)
            .add("type", type)
            .add("action", action)
            .add("timestamp", timestamp)
            .add("user", user)
            .add("enterprise", enterprise)
            .add("entityIdentifier", entityIdentifier.orNull())
            .add("source", source)
            .toString();
        // @formatter:on
    }

}
