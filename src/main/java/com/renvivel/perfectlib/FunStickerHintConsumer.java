/*
 * Adapts an RxJava Consumer to a FunStickerActionHintCallback: each emitted List is passed
 * straight to callback.onTrigger, one call per emission.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class FunStickerHintConsumer implements io.reactivex.functions.Consumer
{
    private final VtoApplier.FunStickerActionHintCallback callback;

    private FunStickerHintConsumer(final VtoApplier.FunStickerActionHintCallback callback)
    {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(final VtoApplier.FunStickerActionHintCallback callback)
    {
        return new FunStickerHintConsumer(callback);
    }

    @Override
    public final void accept(final Object funStickerExcludingVtos)
    {
        callback.onTrigger((List) funStickerExcludingVtos);
    }
}
