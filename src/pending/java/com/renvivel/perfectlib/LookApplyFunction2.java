/*
 * Applies looks in a stream: each YMKPrimitiveData.Look item is passed to
 * FenneRoInternal.access$16700 after the owner, index, name and hint callback fixed at creation,
 * and the return value is emitted.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.YMKPrimitiveData;
import io.reactivex.functions.Function;

final class LookApplyFunction2 implements Function {

    private final FenneRoInternal owner;
    /**
     * Index and name stay fixed for the function's life, so every look in the stream is processed
     * with the same pair.
     */
    private final int index;
    private final String name;
    private final VtoApplier.FunStickerActionHintCallback callback;

    private LookApplyFunction2(FenneRoInternal owner, int index, String name, VtoApplier.FunStickerActionHintCallback callback) {
        this.owner = owner;
        this.index = index;
        this.name = name;
        this.callback = callback;
    }

    public static Function create(FenneRoInternal owner, int index, String name, VtoApplier.FunStickerActionHintCallback callback) {
        return new LookApplyFunction2(owner, index, name, callback);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // Any exception from access$16700 becomes an error signal in the stream.
        return FenneRoInternal.access$16700(owner, index, name, callback, (YMKPrimitiveData.Look) obj);
    }
}
