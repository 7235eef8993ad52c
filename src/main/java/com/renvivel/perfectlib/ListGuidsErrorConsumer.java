/*
 * Rx error consumer that passes each failure to TagHandler.handleListGuidsError, along with the
 * list-GUIDs callback captured at creation.
 */
package com.renvivel.perfectlib;

final class ListGuidsErrorConsumer implements io.reactivex.functions.Consumer {

    private final TagHandler.ListGuidsCallback callback;

    private ListGuidsErrorConsumer(final TagHandler.ListGuidsCallback _callback) {
        callback = _callback;
    }

    public static io.reactivex.functions.Consumer create(final TagHandler.ListGuidsCallback _callback) {
        return new ListGuidsErrorConsumer(_callback);
    }

    @Override
    public final void accept(final Object _arg0) throws Exception {
        // The cast expects the Throwable Rx gives error handlers; any other type throws
        // ClassCastException.
        TagHandler.handleListGuidsError(callback, (Throwable)_arg0);
    }
}
