/*
 * Declares how events are recorded, with entity identifiers typed by the ID parameter. log takes
 * an Event that is already built, while the info, warn and error overloads take an
 * EntityAction.Action plus the acting user's external id and add optional pieces: an entity
 * identifier, EventDetails, and for errors the DalvatoError, ErrorScope and a causing Throwable.
 * The user id here is a java.util.Optional, whereas Event and the adapters use Guava's Optional,
 * so implementations convert between the two.
 */
package com.dalvato.event.interfaces;

import com.dalvato.event.model.Event;
import com.dalvato.event.model.details.EventDetails;
import com.dalvato.event.model.enumerations.EntityAction;
import com.dalvato.event.model.enumerations.ErrorScope;
import com.dalvato.event.model.interfaces.DalvatoError;

import java.io.Serializable;
import java.util.Optional;

public interface Traceable<ID extends Serializable>
{

    /**
     * Takes a finished Event, for example one made with Event.builder, instead of the parts the
     * other methods assemble.
     */
    void log(Event event);

    /**
     * The six info overloads add, in turn, details, an ID-typed identifier, a String identifier,
     * and each identifier form together with details.
     */
    void info(final EntityAction.Action<?> entityAction, final Optional<Integer> userExternalId);

    void info(final EntityAction.Action<?> entityAction, final Optional<Integer> userExternalId,
        final EventDetails details);

    void info(final EntityAction.Action<?> entityAction, final ID entityIdentifier,
        final Optional<Integer> userExternalId);

     /**
      * Only info accepts the identifier as a String; warn and error accept only the ID type.
      */
     void info(final EntityAction.Action<?> entityAction, final String entityIdentifier,
         final Optional<Integer> userExternalId);

    void info(final EntityAction.Action<?> entityAction, final ID entityIdentifier,
        final Optional<Integer> userExternalId, final EventDetails details);

    void info(final EntityAction.Action<?> entityAction, final String entityIdentifier,
        final Optional<Integer> userExternalId, final EventDetails details);

    /**
     * The four warn overloads match the first, second, third and fifth info forms: no identifier,
     * details, an ID identifier, and an ID identifier with details.
     */
    void warn(final EntityAction.Action<?> entityAction, final Optional<Integer> userExternalId);

    void warn(final EntityAction.Action<?> entityAction, final Optional<Integer> userExternalId,
        final EventDetails details);

    void warn(final EntityAction.Action<?> entityAction, final ID entityIdentifier,
        final Optional<Integer> userExternalId);

    void warn(final EntityAction.Action<?> entityAction, final ID entityIdentifier,
        final Optional<Integer> userExternalId, final EventDetails details);

    /**
     * Every error overload requires an DalvatoError and an ErrorScope, and the Throwable variants
     * add the causing exception.
     */
    void error(final EntityAction.Action<?> entityAction, final Optional<Integer> userExternalId,
        final DalvatoError error, final ErrorScope errorScope);

    /**
     * The nine error overloads combine an optional ID identifier, an optional Throwable and
     * optional details, with ErrorScope placed before the details argument.
     */
    void error(final EntityAction.Action<?> entityAction, final Optional<Integer> userExternalId,
        final DalvatoError error, final Throwable exception, final ErrorScope errorScope);

    void error(final EntityAction.Action<?> entityAction, final ID entityIdentifier,
        final Optional<Integer> userExternalId, final DalvatoError error,
        final ErrorScope errorScope);

    void error(final EntityAction.Action<?> entityAction, final ID entityIdentifier,
        final Optional<Integer> userExternalId, final DalvatoError error, final Throwable exception,
        final ErrorScope errorScope);

    /**
     * The overloads from here on add EventDetails after the ErrorScope.
     */
    void error(final EntityAction.Action<?> entityAction, final Optional<Integer> userExternalId,
        final DalvatoError error, final ErrorScope errorScope, final EventDetails details);

    void error(final EntityAction.Action<?> entityAction, final Optional<Integer> userExternalId,
        final DalvatoError error, final Throwable exception, final ErrorScope errorScope,
        final EventDetails details);

    void error(final EntityAction.Action<?> entityAction, final ID entityIdentifier,
        final Optional<Integer> userExternalId, final DalvatoError error,
        final ErrorScope errorScope, final EventDetails details);

    void error(final EntityAction.Action<?> entityAction, final ID entityIdentifier,
        final Optional<Integer> userExternalId, final DalvatoError error, final Throwable exception,
        final ErrorScope errorScope, final EventDetails details);

    /**
     * The only overload taking strKey; it has no ID-identifier or Throwable form.
     */
    void error(final EntityAction.Action<?> entityAction, final Optional<Integer> userExternalId,
        final DalvatoError error, final ErrorScope errorScope,
        final EventDetails details, final String strKey);

}
