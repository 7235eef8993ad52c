/*
 * Forwards a Throwable to SkuHandler.handleCheckUpdateError together with a
 * CheckNeedToUpdateWithGuidsCallback fixed at creation; the handler is static, so no SkuHandler
 * instance is needed.
 */
package com.renvivel.perfectlib;

final class CheckUpdateErrorConsumer4
implements io.reactivex.functions.Consumer {
    private final SkuHandler.CheckNeedToUpdateWithGuidsCallback callback;

    private CheckUpdateErrorConsumer4(SkuHandler.CheckNeedToUpdateWithGuidsCallback checkNeedToUpdateWithGuidsCallback) {
        this.callback = checkNeedToUpdateWithGuidsCallback;
    }

    public static io.reactivex.functions.Consumer create(SkuHandler.CheckNeedToUpdateWithGuidsCallback checkNeedToUpdateWithGuidsCallback) {
        return new CheckUpdateErrorConsumer4(checkNeedToUpdateWithGuidsCallback);
    }

    /**
     * Because of the cast to Throwable, a non-Throwable emission fails here with
     * ClassCastException instead of reaching the callback.
     */
    @Override
    public final void accept(Object object) throws Exception {
        SkuHandler.handleCheckUpdateError(this.callback, (Throwable)object);
    }
}
