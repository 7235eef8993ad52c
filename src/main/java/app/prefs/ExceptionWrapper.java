package app.prefs;

import app.trace.WrappedException;

/**
 * Lets checked failures pass through code that declares none: unchecked ones go as they are,
 * errors are thrown, anything else is wrapped.
 */
public final class ExceptionWrapper {

    private ExceptionWrapper() {
    }

    public static RuntimeException wrap(Throwable t) {
        if (t instanceof RuntimeException) {
            return (RuntimeException) t;
        }
        if (t instanceof Error) {
            throw (Error) t;
        }
        return new WrappedException(t);
    }

    public static RuntimeException propagate(Throwable t) {
        throw wrap(t);
    }
}
