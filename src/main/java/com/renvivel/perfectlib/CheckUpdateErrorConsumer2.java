/*
 * RxJava Consumer for error paths: it casts each received value to Throwable and hands it, with
 * the callback captured by create(), to SkuHandler.notifyCheckError.
 */
package com.renvivel.perfectlib;

final class CheckUpdateErrorConsumer2 implements io.reactivex.functions.Consumer
{
    private final SkuHandler.CheckNeedToUpdateCallback callback;

    private CheckUpdateErrorConsumer2(final SkuHandler.CheckNeedToUpdateCallback callback)
    {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(final SkuHandler.CheckNeedToUpdateCallback callback)
    {
        return new CheckUpdateErrorConsumer2(callback);
    }

    @Override
    public final void accept(final Object throwable) throws Exception
    {
        SkuHandler.notifyCheckError(callback, (Throwable) throwable);
    }
}
