/*
 * Error consumer that forwards a mapping-update failure to SkuHandler.notifyUpdateMappingError
 * with a fixed callback.
 */
package com.renvivel.perfectlib;

final class UpdateMappingErrorConsumer implements io.reactivex.functions.Consumer {

    private final SkuHandler.UpdateMappingFromServerCallback callback;

    private UpdateMappingErrorConsumer(SkuHandler.UpdateMappingFromServerCallback updateMappingFromServerCallback) {
        this.callback = updateMappingFromServerCallback;
    }

    public static io.reactivex.functions.Consumer create(SkuHandler.UpdateMappingFromServerCallback updateMappingFromServerCallback) {
        return new UpdateMappingErrorConsumer(updateMappingFromServerCallback);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // The stream error is cast to Throwable. The callback captured at creation receives every
        // error this consumer handles.
        SkuHandler.notifyUpdateMappingError(this.callback, (Throwable) obj);
    }
}
