/*
 * A Callable that returns EffectApplier.collectProductIds for the applier and boolean captured at
 * creation. The collection is put off until call() is invoked, and each call repeats it.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class EffectApplierCallable implements Callable {

    private final EffectApplier target;
    private final boolean flag;

    private EffectApplierCallable(EffectApplier applier, boolean flag) {
        this.target = applier;
        this.flag = flag;
    }

    public static Callable create(EffectApplier applier, boolean flag) {
        return new EffectApplierCallable(applier, flag);
    }

    @Override
    public final Object call() throws Exception {
        return EffectApplier.collectProductIds(target, flag);
    }
}
