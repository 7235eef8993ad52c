/*
 * Forwards the outcome of an initialization future to the init callback held in an
 * InitialCallbackHolder. On both paths it logs the holder's recorded preload failures and passes
 * them on with the result.
 */
package com.renvivel.perfectlib;

import app.futures.FutureCallback;
import app.prefs.Logger2;

import java.util.Set;

class PreloadCallbackWrapper extends FutureCallback<Object> {
    private PerfectLib.InitialCallbackHolder initCallback;

    PreloadCallbackWrapper(PerfectLib.InitialCallbackHolder initialCallbackHolder) {
        this.initCallback = initialCallbackHolder;
    }

    @Override
    public void onSuccess(Object obj) {
        // The success value must be a Set; it goes to onInitialized unchanged, together with the
        // failures recorded in the holder.
        Set set = (Set) obj;
        PerfectLib.InitialCallbackHolder initialCallbackHolder = this.initCallback;
        Logger2.info("InitialCallbackWrapper", "[onInitialized] preloadError=" + initialCallbackHolder.failures);
        initialCallbackHolder.callback.onInitialized(set, initialCallbackHolder.failures);
    }

    @Override
    public void onFailure(Throwable th) {
        PerfectLib.InitialCallbackHolder initialCallbackHolder = this.initCallback;
        Logger2.error("InitialCallbackWrapper", "[onFailure] preloadError=" + initialCallbackHolder.failures);
        // A failed future still reports the collected preload failures alongside the throwable.
        initialCallbackHolder.callback.onFailure(th, initialCallbackHolder.failures);
    }
}
