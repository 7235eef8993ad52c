/*
 * Defers NailVtoApplierBase.collectProductIds for one applier and boolean flag until call. Its
 * result is returned as Object, because the class implements the raw Callable type.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class GcFlagCallable implements Callable {

    private final NailVtoApplierBase base;
    private final boolean flag;

    private GcFlagCallable(NailVtoApplierBase base, boolean flag) {
        this.base = base;
        this.flag = flag;
    }

    public static Callable create(NailVtoApplierBase base, boolean flag) {
        return new GcFlagCallable(base, flag);
    }

    @Override
    public final Object call() throws Exception {
        return NailVtoApplierBase.collectProductIds(base, flag);
    }
}
