/*
 * Wraps a NailVtoApplierBase as a Callable, so that NailVtoApplierBase.collectIntensities can be
 * run on that applier later and its result returned from call.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class NailApplierCallable implements Callable {
    private final NailVtoApplierBase owner;

    private NailApplierCallable(NailVtoApplierBase owner) {
        this.owner = owner;
    }

    public static Callable of(NailVtoApplierBase nailVtoApplierBase) {
        return new NailApplierCallable(nailVtoApplierBase);
    }

    @Override
    public final Object call() throws Exception {
        return NailVtoApplierBase.collectIntensities(this.owner);
    }
}
