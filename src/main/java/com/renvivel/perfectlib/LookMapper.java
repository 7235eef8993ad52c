/*
 * RxJava Function that maps each emitted YMKPrimitiveData.Look through
 * JewelryLookApplier.access$4800, along with an applier, a position and a tag fixed when create is
 * called.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.YMKPrimitiveData;
import io.reactivex.functions.Function;

final class LookMapper implements Function {

    private final JewelryLookApplier lookHelper;
    private final int position;
    private final String tag;

    private LookMapper(final JewelryLookApplier lookHelper, final int position, final String tag) {
        this.lookHelper = lookHelper;
        this.position = position;
        this.tag = tag;
    }

    public static Function create(final JewelryLookApplier lookHelper, final int position, final String tag) {
        return new LookMapper(lookHelper, position, tag);
    }

    @Override
    public final Object apply(final Object look) throws Exception {
        // The same position and tag are reused for every look this mapper receives, and an item of
        // any other type fails the cast.
        return JewelryLookApplier.access$4800(lookHelper, position, tag, (YMKPrimitiveData.Look) look);
    }
}
