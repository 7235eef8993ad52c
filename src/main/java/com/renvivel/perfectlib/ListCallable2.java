/*
 * Deferred call for an EffectApplier. It captures an owner, an index and a list, and when called
 * it returns EffectApplier.mapAndApplySettings for them, so the work happens only when call()
 * runs.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.concurrent.Callable;

final class ListCallable2 implements Callable {

    private final EffectApplier owner;
    private final int index;
    /**
     * Held by reference, so changes made to the list before call() runs are seen by the call.
     */
    private final List list;

    private ListCallable2(EffectApplier owner, int index, List list) {
        this.owner = owner;
        this.index = index;
        this.list = list;
    }

    public static Callable create(EffectApplier owner, int index, List list) {
        return new ListCallable2(owner, index, list);
    }

    @Override
    public final Object call() throws Exception {
        return EffectApplier.mapAndApplySettings(owner, index, list);
    }
}
