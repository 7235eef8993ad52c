/*
 * Binds one VtoDetailLoader into an RxJava Function, so that each emitted SubItemInfo is passed
 * with that loader to VtoDetail.VtoDetailLoader.loadFromSubItem, whose return value becomes the
 * mapped result.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

/**
 * Function that loads VTO details for each SubItemInfo through the captured loader.
 */
final class VtoDetailFunction2 implements Function {

    private final VtoDetail.VtoDetailLoader loader;

    private VtoDetailFunction2(VtoDetail.VtoDetailLoader vtodetailloader) {
        loader = vtodetailloader;
    }

    public static Function create(VtoDetail.VtoDetailLoader vtodetailloader) {
        return new VtoDetailFunction2(vtodetailloader);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // Input that is not a SubItemInfo throws ClassCastException.
        return VtoDetail.VtoDetailLoader.loadFromSubItem(loader, (SubItemInfo) obj);
    }
}
