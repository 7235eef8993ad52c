/*
 * Turns an RxJava error signal into a call to SkuHandler.access$15900, passing along the
 * CheckNeedToUpdateCallback captured when the consumer was created.
 */
package com.renvivel.perfectlib;

final class CheckUpdateErrorConsumer3 implements io.reactivex.functions.Consumer
{
    private final SkuHandler.CheckNeedToUpdateCallback callback;

    private CheckUpdateErrorConsumer3(final SkuHandler.CheckNeedToUpdateCallback callback)
    {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(final SkuHandler.CheckNeedToUpdateCallback callback)
    {
        return new CheckUpdateErrorConsumer3(callback);
    }

    @Override
    public final void accept(final Object input) throws Exception
    {
        // The cast throws ClassCastException if anything other than a Throwable is delivered.
        SkuHandler.access$15900(callback, (Throwable)input);
    }
}
