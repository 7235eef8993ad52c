/*
 * Action that defers SkuHandler.access$14500 for the SkuDataForProtocol.DownloadTask captured at
 * creation. Nothing happens until run is invoked, and each run repeats the call with that same
 * task.
 */
package com.renvivel.perfectlib;

final class SkuCallbackAction2 implements io.reactivex.functions.Action {

    private final SkuDataForProtocol.DownloadTask callback;

    // Do not permit instantiation of class
    private SkuCallbackAction2(SkuDataForProtocol.DownloadTask callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Action create(SkuDataForProtocol.DownloadTask callback) {
        return new SkuCallbackAction2(callback);
    }

    @Override
    public final void run() throws Exception {
        SkuHandler.access$14500(callback);
    }
}
