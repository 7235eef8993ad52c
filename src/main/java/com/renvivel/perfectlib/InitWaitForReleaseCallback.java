/*
 * Future callback that makes initialization wait on a release task. If release succeeds, it starts
 * PerfectLib initialization with the stored future, configuration and callback holder. If release
 * fails, it logs the error and fails that same future.
 */
package com.renvivel.perfectlib;

import app.futures.FutureCallback;
import app.prefs.Logger2;

class InitWaitForReleaseCallback extends FutureCallback<Object> {
    private com.google.common.util.concurrent.SettableFuture future;
    private Configuration configuration;
    private PerfectLib.InitialCallbackHolder callback;

    InitWaitForReleaseCallback(com.google.common.util.concurrent.SettableFuture future, Configuration configuration, PerfectLib.InitialCallbackHolder callback) {
        this.future = future;
        this.configuration = configuration;
        this.callback = callback;
    }

    @Override
    public void onSuccess(final Object v) {
        // The release result is ignored; only its successful completion matters.
        PerfectLib.startInitialization(future, configuration, callback);
    }

    @Override
    public void onFailure(final Throwable t) {
        Logger2.error("PerfectLib", "Init task waits for release task but release task failed. This should not happen!!", t);
        // Failing the future means initialization never starts, and anyone waiting on the future
        // receives the release error.
        future.setException(t);
    }
}
