/*
 * Error Consumer bound to one TagHandler.ClearAllCallback: each received value is cast to
 * Throwable and passed with that callback to TagHandler.notifyClearError.
 */
package com.renvivel.perfectlib;

final class TagClearErrorConsumer implements io.reactivex.functions.Consumer
{
    private final TagHandler.ClearAllCallback callback;

    private TagClearErrorConsumer(final TagHandler.ClearAllCallback callback)
    {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(final TagHandler.ClearAllCallback callback)
    {
        return new TagClearErrorConsumer(callback);
    }

    @Override
    public final void accept(final Object throwable) throws Exception
    {
        TagHandler.notifyClearError(callback, (Throwable) throwable);
    }
}
