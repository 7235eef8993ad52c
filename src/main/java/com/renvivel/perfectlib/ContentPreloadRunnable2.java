/*
 * Stateless RxJava action, kept as one shared instance, whose run calls
 * ContentPreloader.logSkuComplete each time it is invoked.
 */
package com.renvivel.perfectlib;

final class ContentPreloadRunnable2 implements io.reactivex.functions.Action {
    private static final ContentPreloadRunnable2 instance = new ContentPreloadRunnable2();

    private ContentPreloadRunnable2() {
    }

    public static io.reactivex.functions.Action getInstance() {
        return instance;
    }

    @Override
    public final void run() throws Exception {
        ContentPreloader.logSkuComplete();
    }
}
