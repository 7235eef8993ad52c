package com.renvivel.perfectlib;

final class CheckNeedToUpdateErrorConsumer implements TaskCallbacks.ValueConsumer {
    private final SkuHandler.CheckNeedToUpdateWithGuidsCallback callback;

    private CheckNeedToUpdateErrorConsumer(SkuHandler.CheckNeedToUpdateWithGuidsCallback checkNeedToUpdateWithGuidsCallback) {
        this.callback = checkNeedToUpdateWithGuidsCallback;
    }

    public static TaskCallbacks.ValueConsumer create(SkuHandler.CheckNeedToUpdateWithGuidsCallback checkNeedToUpdateWithGuidsCallback) {
        return new CheckNeedToUpdateErrorConsumer(checkNeedToUpdateWithGuidsCallback);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // Routes a failed update check to the caller's callback; the value must be a Throwable.
        SkuHandler.access$16300(this.callback, (Throwable) obj);
    }
}
