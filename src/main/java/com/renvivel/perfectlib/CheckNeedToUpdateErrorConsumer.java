/*
 * RxJava error consumer that keeps one CheckNeedToUpdateWithGuidsCallback and, for each error,
 * passes that callback and the error to SkuHandler.access$16300.
 */
package com.renvivel.perfectlib;

final class CheckNeedToUpdateErrorConsumer implements io.reactivex.functions.Consumer {
    private final SkuHandler.CheckNeedToUpdateWithGuidsCallback callback;

    private CheckNeedToUpdateErrorConsumer(SkuHandler.CheckNeedToUpdateWithGuidsCallback checkNeedToUpdateWithGuidsCallback) {
        this.callback = checkNeedToUpdateWithGuidsCallback;
    }

    public static io.reactivex.functions.Consumer create(SkuHandler.CheckNeedToUpdateWithGuidsCallback checkNeedToUpdateWithGuidsCallback) {
        return new CheckNeedToUpdateErrorConsumer(checkNeedToUpdateWithGuidsCallback);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // The item is cast to Throwable first, so any other type fails with ClassCastException
        // before the handler is reached.
        SkuHandler.access$16300(this.callback, (Throwable) obj);
    }
}
