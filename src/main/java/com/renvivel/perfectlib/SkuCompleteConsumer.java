/*
 * A single shared RxJava consumer that ignores the value it receives and calls
 * SkuHandler.access$15100() once for each value, whatever that value is.
 */
package com.renvivel.perfectlib;

final class SkuCompleteConsumer implements io.reactivex.functions.Consumer
{
    private static final SkuCompleteConsumer INSTANCE = new SkuCompleteConsumer();

    private SkuCompleteConsumer()
    {
    }

    public static io.reactivex.functions.Consumer getInstance()
    {
        return INSTANCE;
    }

    @Override
    public final void accept(Object _void) throws Exception
    {
        SkuHandler.access$15100();
    }
}
