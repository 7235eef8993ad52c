/*
 * RxJava Action whose run calls onComplete on the SkuHandler.DeleteSkuSetsCallback captured at
 * create. It carries no value, so the callback learns only that run happened.
 */
package com.renvivel.perfectlib;

final class DeleteSkuSetsAction implements io.reactivex.functions.Action {
    private final SkuHandler.DeleteSkuSetsCallback callback;

    private DeleteSkuSetsAction(final SkuHandler.DeleteSkuSetsCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Action create(final SkuHandler.DeleteSkuSetsCallback callback) {
        return new DeleteSkuSetsAction(callback);
    }

    @Override
    public final void run() {
        this.callback.onComplete();
    }
}
