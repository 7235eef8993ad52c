/*
 * Wraps AccessoryVtoApplierBase.loadProductIds in a Callable, fixing the owner and the boolean
 * flag at creation. The load runs only when call is invoked, and any exception it throws
 * propagates out of call.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class OwnerFlagCallable implements Callable {

    private final AccessoryVtoApplierBase owner;

    private final boolean flag;

    // Do not permit instantiation of class
    private OwnerFlagCallable(AccessoryVtoApplierBase owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    public static Callable create(AccessoryVtoApplierBase owner, boolean flag) {
        return new OwnerFlagCallable(owner, flag);
    }

    @Override
    public final Object call() throws Exception {
        return AccessoryVtoApplierBase.loadProductIds(owner, flag);
    }
}
