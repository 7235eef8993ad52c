/*
 * A single shared, stateless RxJava consumer that casts each received object to Throwable and
 * hands it to SkuHandler.handleError.
 */
package com.renvivel.perfectlib;

final class SkuErrorLogger implements io.reactivex.functions.Consumer
{
    private static final SkuErrorLogger INSTANCE = new SkuErrorLogger();

    private SkuErrorLogger()
    {
    }

    public static io.reactivex.functions.Consumer getInstance()
    {
        return INSTANCE;
    }

    @Override
    public final void accept(Object throwable) throws Exception
    {
        SkuHandler.handleError((Throwable) throwable);
    }
}
