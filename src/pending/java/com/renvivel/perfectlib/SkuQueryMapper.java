/*
 * RxJava Function that fixes an AtomicReference, a flag and a list at creation and, for each
 * SkuEntity input, returns PhotoMakeupInternal.buildSkuResult called with all four.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

final class SkuQueryMapper implements Function {
    /**
     * The reference and list are stored as given, so every apply call works on the same objects
     * the creator passed in.
     */
    private final AtomicReference reference;
    private final boolean flag;
    private final List list;

    private SkuQueryMapper(AtomicReference atomicRef, boolean flag, List list) {
        this.reference = atomicRef;
        this.flag = flag;
        this.list = list;
    }

    public static Function create(AtomicReference stringRef, boolean includeUri, List pendingResult) {
        return new SkuQueryMapper(stringRef, includeUri, pendingResult);
    }

    @Override
    public final Object apply(Object input) throws Exception {
        return PhotoMakeupInternal.buildSkuResult(reference, flag, list, (SkuEntity) input);
    }
}
