package com.renvivel.perfectlib;

import com.renvivel.thirdparty.io.reactivex.functions.Function;

import java.util.List;

/**
 * Ignores its input and loads the current looks each time it runs.
 */
final class LookSupplierFunction implements Function<Object, List<JewelryLook>> {

    private static final LookSupplierFunction INSTANCE = new LookSupplierFunction();

    private LookSupplierFunction() {
    }

    public static Function<Object, List<JewelryLook>> getInstance() {
        return INSTANCE;
    }

    @Override
    public final List<JewelryLook> apply(Object ignore) throws Exception {
        return LookHandler.loadLooks();
    }
}
