/*
 * Callable that holds a FenneRoInternal and a hint callback, so that requestFunStickerActionHint
 * runs only when call() is invoked, on the thread that invokes it.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

/**
 * Defers the hint request until call(). The result is whatever requestFunStickerActionHint returns
 * on the captured fenneRo.
 */
final class FunStickerActionHintCallable implements Callable
{
    private final FenneRoInternal fenneRo;
    private final VtoApplier.FunStickerActionHintCallback callback;

    private FunStickerActionHintCallable(final FenneRoInternal fenneRo, final VtoApplier.FunStickerActionHintCallback callback)
    {
        this.fenneRo = fenneRo;
        this.callback = callback;
    }

    public static Callable of(final FenneRoInternal fenneRo, final VtoApplier.FunStickerActionHintCallback callback)
    {
        return new FunStickerActionHintCallable(fenneRo, callback);
    }

    @Override
    public final Object call() throws Exception
    {
        // Any exception from the request propagates out of call() to whoever invoked it.
        return fenneRo.requestFunStickerActionHint(callback);
    }
}
