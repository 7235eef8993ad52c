package com.renvivel.perfectlib;

import java.util.List;

/**
 * Consumer that delivers the emitted effect list to the captured callback.
 */
final class JewelryListConsumer implements RxFunctions.Consumer
{
    private final LookHandler.GetListCallback callback;

    private JewelryListConsumer(final LookHandler.GetListCallback callback)
    {
        this.callback = callback;
    }

    public static RxFunctions.Consumer create(final LookHandler.GetListCallback callback)
    {
        return new JewelryListConsumer(callback);
    }

    @Override
    public final void accept(final Object perfectEffectList) throws Exception
    {
        // The emitted value must be a List; the cast throws otherwise.
        JewelryLookHandler.notifyList(callback, (List) perfectEffectList);
    }
}
