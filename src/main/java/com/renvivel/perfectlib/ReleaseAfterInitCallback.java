/*
 * Orders release after an init future. When init succeeds it calls PerfectLib.startRelease with
 * the stored future. When init fails it only logs a warning and completes that future with the
 * string "PerfectLib".
 */
package com.renvivel.perfectlib;

import app.futures.FutureCallback;
import app.prefs.Logger2;

class ReleaseAfterInitCallback extends FutureCallback<Object> {
    private com.google.common.util.concurrent.SettableFuture initFuture;

    ReleaseAfterInitCallback(com.google.common.util.concurrent.SettableFuture initFuture) {
        this.initFuture = initFuture;
    }

    @Override
    public void onSuccess(Object obj) {
        PerfectLib.startRelease(this.initFuture);
    }

    @Override
    public void onFailure(Throwable th) {
        Logger2.warn("PerfectLib", "Release task waits for init task but init task failed. So, it already released SDK", th);
        this.initFuture.set("PerfectLib");
    }
}
