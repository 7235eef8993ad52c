/*
 * Hooks for tracing network calls: trace and session ids, timestamp formatting, host and path, and
 * recording a URLConnection under a tag.
 */
package app.trace;

import java.net.URLConnection;

public interface NetworkTrace {
    /**
     * Shared stateless instance for callers that do no tracing; every getter returns an empty
     * string and recordConnection does nothing, so it can be used in place of null.
     */
    NetworkTrace NO_OP = new NoOp();

    String getTraceId();

    String formatTimestamp(long millis);

    void recordConnection(String tag, URLConnection uc);

    String getSessionId();

    String getHostName();

    String getPath();

    /** Implementation that records nothing and returns empty strings. */
    final class NoOp implements NetworkTrace {
        @Override
        public final String getTraceId() {
            return "";
        }

        @Override
        public final String formatTimestamp(long l) {
            return "";
        }

        @Override
        public final void recordConnection(String tag, URLConnection uc) {}

        @Override
        public final String getSessionId() {
            return "";
        }

        @Override
        public final String getHostName() {
            return "";
        }

        @Override
        public final String getPath() {
            return "";
        }
    }
}
