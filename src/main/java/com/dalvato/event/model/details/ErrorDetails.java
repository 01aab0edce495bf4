/*
 * Holds error information for an event as an immutable key-value map whose keys are the constants
 * of KEYS. The static builder methods create a Builder that fills that map from one error, a list
 * of errors, or plain strings, optionally adding a formatted stack trace and the throwable's
 * message. build() then wraps the collected entries in an ErrorDetails, and the getters read them
 * back as text. The no-argument builder starts empty so the JSON deserializer can load arbitrary
 * entries into it.
 */
package com.dalvato.event.model.details;

import com.dalvato.event.model.enumerations.ErrorScope;
import com.dalvato.event.model.interfaces.DalvatoError;
import com.dalvato.event.model.interfaces.DalvatoKey;
import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Provide useful information to the Event about the error occurred.
 * 
 */
@XmlRootElement
public class ErrorDetails extends EventDetails
{

    /**
     * Map keys for error entries; the deserializer also matches JSON field names against these
     * constant names, and any of SCOPE, MESSAGE or CODE in the JSON selects this class.
     */
    public enum KEYS implements DalvatoKey
    {
        CODE, MESSAGE, SCOPE, STACKTRACE, ERROR_MESSAGE;
    };

    protected ErrorDetails(final ImmutableMap<DalvatoKey, Object> map)
    {
        super(map);
    }

    /**
     * Additional information to identify the error.
     * 
     * @return
     */
    public String getCode()
    {
        // String.valueOf turns a missing entry into the text "null" rather than returning null;
        // every getter here behaves this way.
        return String.valueOf(get(KEYS.CODE));
    }

    /**
     * Description of the error that is presented to the user.
     * 
     * @return
     */
    public String getMessage()
    {
        return String.valueOf(get(KEYS.MESSAGE));
    }

    public String getScope()
    {
        return String.valueOf(get(KEYS.SCOPE));
    }

    public String getStacktrace()
    {
        return String.valueOf(get(KEYS.STACKTRACE));
    }

    public static Builder<?, ErrorDetails> builder(final DalvatoError error, final ErrorScope scope)
    {
        return new Builder<>(error, scope);
    }

    public static Builder<?, ErrorDetails> builder(final List<DalvatoError> errors, final ErrorScope scope)
    {
        return new Builder<>(errors, scope);
    }

    public static Builder<?, ErrorDetails> builder(final List<DalvatoError> errors, final ErrorScope scope,
            final Throwable stacktrace)
    {
        return new Builder<>(errors, scope, stacktrace);
    }

    public static Builder<?, ErrorDetails> builder(final DalvatoError error, final ErrorScope scope,
            final Throwable stacktrace)
    {
        return new Builder<>(error, scope, stacktrace);
    }

    /** Builder without errors, use when building from JSON */
    static Builder<?, ErrorDetails> builder()
    {
        return new Builder<>();
    }

    /**
     * The factory takes code, message, scope while the constructor takes code, scope, message, so
     * the last two arguments are swapped in the call to land each value under its own key.
     */
    public static Builder<?, ErrorDetails> builder(final String code, final String message, final String scope)
    {
        return new Builder<>(code, scope, message);
    }

    /**
     * Entries accumulate in an ImmutableMap builder, which rejects null keys or values when put
     * and fails at build time when a key was put twice; for example, calling code() on a builder
     * created from an error, which already holds CODE, makes build() throw.
     */
    public static class Builder<B extends Builder<B, E>, E extends ErrorDetails> extends EventDetails.Builder<B, E>
    {
        @Override
        public E build()
        {
            return (E) new ErrorDetails(mapBuilder.build());
        }

        @Override
        protected B self()
        {
            return (B) this;
        }

        protected Builder(final DalvatoError error, final ErrorScope scope)
        {
            mapBuilder.put(KEYS.CODE, error.getCode());
            mapBuilder.put(KEYS.MESSAGE, error.getMessage());
            mapBuilder.put(KEYS.SCOPE, scope.name());
        }

        /**
         * With errors E1 and E2 the entries become CODE "E1,E2" and a MESSAGE with the two
         * messages on separate lines; an empty list yields empty strings for both.
         */
        protected Builder(final List<DalvatoError> errors, final ErrorScope scope)
        {
            mapBuilder.put(
                KEYS.CODE,
                Joiner.on(',').join(Iterables.transform(errors, new Function<DalvatoError, String>()
                {
                    @Override
                    public String apply(final DalvatoError input)
                    {
                        return input.getCode();
                    }
                })));

            mapBuilder.put(
                KEYS.MESSAGE,
                Joiner.on('\n').join(Iterables.transform(errors, new Function<DalvatoError, String>()
                {
                    @Override
                    public String apply(final DalvatoError input)
                    {
                        return input.getMessage();
                    }
                })));
            mapBuilder.put(KEYS.SCOPE, scope.name());
        }

        protected Builder(final DalvatoError error, final ErrorScope scope, final Throwable throwable)
        {
            // The two-argument constructor runs first to put CODE, MESSAGE and SCOPE, then the
            // throwable adds STACKTRACE and ERROR_MESSAGE.
            this(error, scope);
            mapBuilder.put(KEYS.STACKTRACE, getFormattedStracktrace(throwable));
            // A throwable without a message stores an empty string, since the map builder does not
            // accept null values.
            mapBuilder.put(KEYS.ERROR_MESSAGE, throwable.getMessage() != null ? throwable.getMessage() : "");
        }

        protected Builder(final List<DalvatoError> errors, final ErrorScope scope, final Throwable throwable)
        {
            this(errors, scope);
            mapBuilder.put(KEYS.STACKTRACE, getFormattedStracktrace(throwable));
            mapBuilder.put(KEYS.ERROR_MESSAGE, throwable.getMessage() != null ? throwable.getMessage() : "");
        }

        /**
         * Only usable on builders that do not yet hold STACKTRACE, such as the no-argument or
         * string builders; those created from a throwable already have it.
         */
        public B stacktrace(final String stacktrace)
        {
            mapBuilder.put(KEYS.STACKTRACE, stacktrace);
            return self();
        }

        public B code(final String code)
        {
            mapBuilder.put(KEYS.CODE, code);
            return self();
        }

        /**
         * Puts CODE and MESSAGE but not SCOPE, so it suits builders that hold neither key yet.
         */
        public B error(final DalvatoError error)
        {
            mapBuilder.put(KEYS.CODE, error.getCode());
            mapBuilder.put(KEYS.MESSAGE, error.getMessage());
            return self();
        }

        public B message(final String message)
        {
            mapBuilder.put(KEYS.MESSAGE, message);
            return self();
        }

        public B scope(final String scope)
        {
            mapBuilder.put(KEYS.SCOPE, scope);
            return self();
        }

        public Builder(final String code, final String scope, final String message)
        {
            mapBuilder.put(KEYS.CODE, code);
            mapBuilder.put(KEYS.MESSAGE, message);
            mapBuilder.put(KEYS.SCOPE, scope);
        }

        public Builder()
        {

        }
    }

    /**
     * Frames are joined with newlines, one frame a line; a throwable with no frames yields an
     * empty string.
     */
    public static String getFormattedStracktrace(final Throwable throwable)
    {
        StringBuilder stack = new StringBuilder("");
        if (throwable.getStackTrace() != null)
        {
            for (StackTraceElement e : throwable.getStackTrace())
            {
                // Each frame is written in its toString form, and the newline prefix is skipped
                // while the buffer is still empty so no separator leads the text.
                stack.append(stack.length() == 0 ? "" : "\n").append(e.toString());
            }
        }
        return stack.toString();
    }

}
