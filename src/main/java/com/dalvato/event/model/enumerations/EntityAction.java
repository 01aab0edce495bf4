package com.dalvato.event.model.enumerations;

/**
 * Names what an event is about. Callers implement Action for their entities and actions; KEYS
 * holds the keys of the maps that MapAdapter reads and writes.
 */
public final class EntityAction {

    private EntityAction() {
    }

    public enum KEYS {

        /** Free text about the event; MapAdapter's key for element names that match no other */
        NOTIFICATION;
    }

    /**
     * An action on an entity. T is left to the implementer.
     */
    public interface Action<T> {

        /** The entity type, stored as the event's type */
        String entity();

        /** The action done on the entity, stored as the event's action */
        String action();
    }
}
