/*
 * Flush listener for the analytics agent that logs a debug line when a flush completes and ignores
 * flush errors.
 */
package app.analytics;

import app.agent.AnalyticsAgent;
import app.prefs.Logger2;

class FlurryFlushListener implements AnalyticsAgent.FlushListener {
    @Override
    public final void onFlushDone() {
        Logger2.debug("CLFlurryAgentHelper", "onFlushDone");
    }

    @Override
    public final void onFlushError(String message, int code) {
    }
}
