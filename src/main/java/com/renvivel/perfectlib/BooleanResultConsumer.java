/*
 * Shared RxJava consumer that casts each emitted value to Boolean and passes it to
 * SkuHandler.handleFlag. It holds no state, so one instance serves every subscription.
 */
package com.renvivel.perfectlib;

final class BooleanResultConsumer
implements io.reactivex.functions.Consumer
{

    private static final BooleanResultConsumer instance = new BooleanResultConsumer();

    private BooleanResultConsumer()
    {
    }

    public static io.reactivex.functions.Consumer getInstance()
    {
        return instance;
    }

    @Override
    public final void accept(Object flag)
    throws Exception
    {
        SkuHandler.handleFlag((Boolean) flag);
    }
}
