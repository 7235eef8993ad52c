package com.renvivel.perfectlib;

/**
 * Init waits on the preceding release task; only when that release succeeds does initialization
 * proceed with the stored configuration.
 */
class InitWaitForReleaseCallback extends FutureSupport.FutureCallback<Object> {
    private com.renvivel.thirdparty.com.google.common.util.concurrent.d_2 future;
    private Configuration configuration;
    private PerfectLib.InitialCallbackHolder callback;

    InitWaitForReleaseCallback(com.renvivel.thirdparty.com.google.common.util.concurrent.d_2 future, Configuration configuration, PerfectLib.InitialCallbackHolder callback) {
        this.future = future;
        this.configuration = configuration;
        this.callback = callback;
    }

    @Override
    public void onSuccess(final Object v) {
        PerfectLib.initWithConfiguration(future, configuration, callback);
    }

    @Override
    public void onFailure(final Throwable t) {
        // A failed release is logged and passed to the init future as its failure, so callers of
        // init see the release error instead of waiting forever.
        BeautyEngineHolder.Logger2.error("PerfectLib", "Init task waits for release task but release task failed. This should not happen!!", t);
        future.C(t);
    }
}
