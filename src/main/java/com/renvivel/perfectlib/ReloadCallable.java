package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

/**
 * Deferred reload of a nail applier, so the work runs on the subscribing scheduler.
 */
final class ReloadCallable implements Callable {

    private final NailVtoApplierBase applier;

    private final boolean flag;

    private ReloadCallable(NailVtoApplierBase nailVtoApplierBase, boolean z) {
        this.applier = nailVtoApplierBase;
        this.flag = z;
    }

    /**
     * The flag is passed unchanged to NailVtoApplierBase.reload.
     */
    public static Callable create(NailVtoApplierBase nailVtoApplierBase, boolean z) {
        return new ReloadCallable(nailVtoApplierBase, z);
    }

    @Override
    public final Object call() throws Exception {
        // Any exception from reload propagates to the caller of call.
        return NailVtoApplierBase.collectCurrentEffectIds(this.applier, this.flag);
    }
}
