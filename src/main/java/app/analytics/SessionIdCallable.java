/*
 * A single shared Callable whose call reads AnalyticsHelper.getSessionId() each time it runs. The
 * session id is therefore read when the callable runs, not when it is obtained.
 */
package app.analytics;

import java.util.concurrent.Callable;

final class SessionIdCallable implements Callable {
    private static final SessionIdCallable instance = new SessionIdCallable();

    private SessionIdCallable() {
    }

    public static Callable getInstance() {
        return instance;
    }

    @Override
    public final Object call() throws Exception {
        return AnalyticsHelper.getSessionId();
    }
}
