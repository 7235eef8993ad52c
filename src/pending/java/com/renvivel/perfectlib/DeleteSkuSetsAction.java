package com.renvivel.perfectlib;

/**
 * Completion action that only calls onComplete, so the callback is notified once the stream
 * finishes without error.
 */
final class DeleteSkuSetsAction implements RxCallbacks.ActionTask {
    private final SkuHandler.DeleteSkuSetsCallback callback;

    private DeleteSkuSetsAction(final SkuHandler.DeleteSkuSetsCallback callback) {
        this.callback = callback;
    }

    public static RxCallbacks.ActionTask create(final SkuHandler.DeleteSkuSetsCallback callback) {
        return new DeleteSkuSetsAction(callback);
    }

    @Override
    public final void run() {
        this.callback.onComplete();
    }
}
