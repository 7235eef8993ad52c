package app.trace;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Wrapper that reports everything from the wrapped throwable, so logs and traces look like the
 * original.
 */
public final class WrappedException extends RuntimeException {

    /** Requesting wrapped exception's stackTrace to be printed. */
    @Override
    public final void printStackTrace() {
        wrapped.printStackTrace();
    }

    /** Requesting wrapped exception's stackTrace to be printed. */
    @Override
    public final void printStackTrace(PrintStream output) {
        wrapped.printStackTrace(output);
    }

    /** Requesting wrapped exception's stackTrace to be printed. */
    @Override
    public final void printStackTrace(PrintWriter output) {
        wrapped.printStackTrace(output);
    }

    /** An exception is created to wrap the specified one. */
    public WrappedException(Throwable wrapped) {
        // wrapped is assumed non-null; every override dereferences it.
        this.wrapped = wrapped;
    }

    @Override
    public final synchronized Throwable getCause() {
        // Always null, so cause-chain walkers see no cause even though one is wrapped.
        return null;
    }

    @Override
    public final String getLocalizedMessage() {
        return wrapped.getLocalizedMessage();
    }

    @Override
    public final String getMessage() {
        return wrapped.getMessage();
    }

    @Override
    public final StackTraceElement[] getStackTrace() {
        // Returns the wrapped throwable's trace instead of the one captured where this wrapper was
        // created.
        return wrapped.getStackTrace();
    }

    @Override
    public final String toString() {
        return wrapped.toString();
    }

    private final Throwable wrapped;
}
