/*
 * RxJava consumer that hands each emitted list of patterns, together with the captured callback,
 * to VtoPattern.SubPalette.handleSuccess.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

import java.util.List;

final class PatternListConsumer implements Consumer
{
    private final VtoObject.Callback m_callback;

    private PatternListConsumer(final VtoObject.Callback callback)
    {
        m_callback = callback;
    }

    public static Consumer create(final VtoObject.Callback callback)
    {
        return new PatternListConsumer(callback);
    }

    /**
     * The emitted value must be a List; the cast does not check its element type.
     */
    @Override
    public final void accept(final Object patterns) throws Exception
    {
        VtoPattern.SubPalette.handleSuccess(m_callback, (List)patterns);
    }
}
