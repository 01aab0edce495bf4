/*
 * Gives tests Action and DalvatoError objects that return the strings they were made with, so each
 * test needs no anonymous classes of its own.
 */
package com.dalvato.event;

import com.dalvato.event.model.enumerations.EntityAction;
import com.dalvato.event.model.interfaces.DalvatoError;

/**
 * The contracts that callers implement, as the tests need them.
 */
public final class Fixtures
{
    private Fixtures()
    {
    }

    /**
     * T is String here; per EventTest, entity() becomes the event's type and action() its action.
     */
    public static EntityAction.Action<String> action(final String entity, final String action)
    {
        return new EntityAction.Action<String>()
        {
            @Override
            public String entity()
            {
                return entity;
            }

            @Override
            public String action()
            {
                return action;
            }
        };
    }

    /**
     * getCode and getMessage return the arguments exactly as given, so a test controls both fields
     * of the error.
     */
    public static DalvatoError error(final String code, final String message)
    {
        return new DalvatoError()
        {
            @Override
            public String getCode()
            {
                return code;
            }

            @Override
            public String getMessage()
            {
                return message;
            }
        };
    }
}
