/*
 * Turns an RxJava error signal into TagHandler.notifySyncServerError for the SyncServerCallback
 * captured at creation, so each consumer instance is tied to one callback.
 */
package com.renvivel.perfectlib;

final class SyncServerErrorConsumer implements io.reactivex.functions.Consumer
{
    private final TagHandler.SyncServerCallback callback;

    private SyncServerErrorConsumer(final TagHandler.SyncServerCallback callback)
    {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(final TagHandler.SyncServerCallback callback)
    {
        return new SyncServerErrorConsumer(callback);
    }

    @Override
    public final void accept(final Object input) throws Exception
    {
        // The cast means this only fits where a Throwable is delivered, such as a subscribe error
        // handler.
        TagHandler.notifySyncServerError(callback, (Throwable)input);
    }
}
