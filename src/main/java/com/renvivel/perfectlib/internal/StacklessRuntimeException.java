/*
 * A RuntimeException whose stack trace is set to empty when it is built. The cause is attached
 * only in debuggable builds.
 */
package com.renvivel.perfectlib.internal;

import app.runtime.AppRuntime;

public final class StacklessRuntimeException extends RuntimeException {

    public StacklessRuntimeException(String message) {
        super(message);
        clearStackTrace();
    }

    public StacklessRuntimeException(String message, Throwable cause) {
        super(message);
        if (AppRuntime.isDebuggable()) {
            // Release builds drop the cause, so only the message is kept.
            initCause(cause);
        }
        clearStackTrace();
    }

    private void clearStackTrace() {
        try {
            // Any error from setStackTrace is ignored, so building the exception never throws.
            setStackTrace(new StackTraceElement[0]);
        } catch (Throwable ignore) {
        }
    }
}
