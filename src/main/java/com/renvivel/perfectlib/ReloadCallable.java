package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

/**
 * Deferred collection of a nail applier's current effect ids, so the work runs on the subscribing
 * scheduler.
 */
final class ReloadCallable implements Callable {

    private final NailVtoApplierBase applier;

    private final boolean mappingMode;

    private ReloadCallable(NailVtoApplierBase applier, boolean mappingMode) {
        this.applier = applier;
        this.mappingMode = mappingMode;
    }

    /**
     * The flag is passed unchanged to NailVtoApplierBase.collectCurrentEffectIds.
     */
    public static Callable create(NailVtoApplierBase applier, boolean mappingMode) {
        return new ReloadCallable(applier, mappingMode);
    }

    @Override
    public final Object call() throws Exception {
        // Any exception from collectCurrentEffectIds propagates to the caller of call.
        return NailVtoApplierBase.collectCurrentEffectIds(this.applier, this.mappingMode);
    }
}
