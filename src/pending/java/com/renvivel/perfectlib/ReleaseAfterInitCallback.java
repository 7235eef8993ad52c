package com.renvivel.perfectlib;

/**
 * Lets a release request wait for the pending initialization before finishing.
 */
class ReleaseAfterInitCallback extends AsyncCallbacks.ResultCallback<Object> {
    private com.renvivel.thirdparty.com.google.common.util.concurrent.d_2 initFuture;

    ReleaseAfterInitCallback(com.renvivel.thirdparty.com.google.common.util.concurrent.d_2 initFuture) {
        this.initFuture = initFuture;
    }

    @Override
    public void onSuccess(Object obj) {
        // Initialization succeeded, so release continues via PerfectLib with the captured future.
        PerfectLib.access$8800(this.initFuture);
    }

    @Override
    public void onFailure(Throwable th) {
        Utility.Logger.warn("PerfectLib", "Release task waits for init task but init task failed. So, it already released SDK", th);
        // Initialization failure already released the SDK, so only the future is signalled here.
        this.initFuture.B("PerfectLib");
    }
}
