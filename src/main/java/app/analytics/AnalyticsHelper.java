/*
 * Keeps at most one analytics session id and turns recorded events into queued Event objects.
 * onStart makes a random session id only when none is set, and onStop logs and clears it.
 * recordEvent drops the event when no session runs or needToLogEvents is false. Otherwise it
 * copies the event's params, adds session_id and, when trackingProperties is set, user_id, then
 * hands an Event to EventQueue.
 */
package app.analytics;

import android.content.Context;

import app.events.EventQueue;
import app.prefs.Logger2;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK's analytics session: events recorded while it runs are queued for sending.
 */
public final class AnalyticsHelper {

    private static final String TAG = "CLFlurryAgentHelper";

    public static volatile boolean needToLogEvents = true;
    public static volatile String trackingProperties;

    private static volatile String sessionId;

    private AnalyticsHelper() {
    }

    public static synchronized void onStart(Context context) {
        // Calling onStart again while a session runs keeps the existing id.
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
            Logger2.info(TAG, "onStart. sessionId=" + sessionId + ", package=" + context.getPackageName());
        }
    }

    public static synchronized void onStop() {
        if (sessionId != null) {
            Logger2.info(TAG, "onStop. sessionId=" + sessionId);
            sessionId = null;
        }
    }

    static String getSessionId() {
        return sessionId;
    }

    /**
     * Queues the event while a session runs and event logging is on; otherwise drops it.
     */
    static void recordEvent(ParamsBase event) {
        // Read once so the null check and the session_id value use the same id, even if onStop
        // clears it meanwhile.
        String session = sessionId;
        if (session == null || !needToLogEvents) {
            Logger2.debug(TAG, "recordEvent skipped. name=" + event.getName());
            return;
        }
        // A new map leaves the event's own params unchanged; session_id and user_id overwrite any
        // same keys copied from them.
        Map<String, String> params = new HashMap<>();
        if (event.getParams() != null) {
            params.putAll(event.getParams());
        }
        params.put("session_id", session);
        if (trackingProperties != null) {
            params.put("user_id", trackingProperties);
        }
        Logger2.debug(TAG, "recordEvent name=" + event.getName() + ", Parameters is " + params);
        EventQueue.add(new Event(event.getName(), params));
    }

    static final class Event {
        final String name;
        final Map<String, String> params;

        Event(String name, Map<String, String> params) {
            this.name = name;
            this.params = params;
        }
    }
}
