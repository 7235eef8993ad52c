/*
 * RxJava consumer that passes each emitted android.util.Pair, together with the captured
 * SkuLoader, to SkuHandler.loadSkuPair.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

import android.util.Pair;

final class SkuPairConsumer implements Consumer
{
    private final SkuLoader m_listener;

    private SkuPairConsumer(final SkuLoader listener)
    {
        m_listener = listener;
    }

    public static Consumer create(final SkuLoader listener)
    {
        return new SkuPairConsumer(listener);
    }

    /**
     * A value that is not a Pair fails the cast with ClassCastException.
     */
    @Override
    public final void accept(final Object pair) throws Exception
    {
        SkuHandler.loadSkuPair(m_listener, (Pair)pair);
    }
}
