/*
 * Runnable that records one analytics event. It blocks until Schema17Changes.initTask finishes and
 * stops if analytics is disabled. It then adds the SDK version to the parameters, records the
 * event through EventTracker, and flushes at once when the config or debug settings ask for it.
 */
package app.analytics;

import app.config.AnalyticsConfig;
import app.futures.FutureCallbacks;
import app.prefs.Logger2;
import app.tracking.EventTracker;

import com.renvivel.perfectlib.internal.DebugConfig;

import java.util.Map;

final class RecordEventTask implements Runnable {
    private Map params;
    private ParamsBase event;

    RecordEventTask(Map params, ParamsBase event) {
        this.params = params;
        this.event = event;
    }

    @Override
    public final void run() {
        // Blocks the running thread until init is done. If init failed, getUnchecked rethrows and
        // the event is not recorded.
        FutureCallbacks.getUnchecked(Schema17Changes.initTask);

        if (Schema17Changes.isDisabled()) {
            return;
        }

        params.put("sdk_version", "5.11.2.92161706");
        Logger2.debug("CLFlurryAgentHelper", "recordEvent (UMA) name=" + event.getName() + ", Parameters is " + params + ", Count: " + event.getSchemaVersion());

        EventTracker.recordEvent(event.getName(), params, event.getSchemaVersion());

        if (AnalyticsConfig.getInstance().shouldFlushImmediately() || DebugConfig.instance.flushCountly) {
            EventTracker.flush();
        }
    }
}
