/*
 * Consumer that delivers a received List to a LookHandler.GetListCallback by passing both to
 * JewelryLookHandler.access$6900. Each instance is bound to one callback.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

import java.util.List;

final class JewelryListConsumer implements Consumer
{
    private final LookHandler.GetListCallback callback;

    private JewelryListConsumer(final LookHandler.GetListCallback callback)
    {
        this.callback = callback;
    }

    public static Consumer create(final LookHandler.GetListCallback callback)
    {
        return new JewelryListConsumer(callback);
    }

    @Override
    public final void accept(final Object perfectEffectList) throws Exception
    {
        JewelryLookHandler.access$6900(callback, (List) perfectEffectList);
    }
}
