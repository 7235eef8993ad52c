package com.renvivel.perfectlib;

/**
 * Error path for list requests; the received Throwable and the list callback go to
 * NailLookHandler.notifyListError.
 */
final class ListErrorConsumer implements RxCallbacks.Consumer {
    private final LookHandler.GetListCallback callback;

    private ListErrorConsumer(final LookHandler.GetListCallback callback) {
        this.callback = callback;
    }

    public static RxCallbacks.Consumer create(final LookHandler.GetListCallback callback) {
        return new ListErrorConsumer(callback);
    }

    @Override
    public final void accept(final Object o) throws Exception {
        NailLookHandler.notifyListError(this.callback, (Throwable) o);
    }
}
