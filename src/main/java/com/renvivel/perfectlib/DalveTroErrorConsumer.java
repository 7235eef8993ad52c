/*
 * Error consumer that casts the received value to Throwable and passes it, with the captured
 * GetDalveTroListCallback, to SkuHandler.notifyDalveTroError; DalveTroListConsumer takes the same
 * callback type for the list result.
 */
package com.renvivel.perfectlib;

final class DalveTroErrorConsumer implements io.reactivex.functions.Consumer {

    private final SkuHandler.GetDalveTroListCallback callback;

    private DalveTroErrorConsumer(SkuHandler.GetDalveTroListCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(SkuHandler.GetDalveTroListCallback callback) {
        return new DalveTroErrorConsumer(callback);
    }

    @Override
    public final void accept(Object result) throws Exception {
        SkuHandler.notifyDalveTroError(this.callback, (Throwable) result);
    }
}
