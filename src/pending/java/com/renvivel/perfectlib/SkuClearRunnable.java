package com.renvivel.perfectlib;

final class SkuClearRunnable implements functions.ActionTask {
    private final SkuHandler.ClearCallback callback;

    private SkuClearRunnable(SkuHandler.ClearCallback callback) {
        this.callback = callback;
    }

    public static functions.ActionTask create(SkuHandler.ClearCallback callback) {
        return new SkuClearRunnable(callback);
    }

    @Override
    public final void run() {
        callback.onCleared();
    }
}
