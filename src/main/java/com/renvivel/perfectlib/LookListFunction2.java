/*
 * Maps each downloaded list to the result of NailVtoApplierBase.applyDownloadedSettings, passing
 * along the owner and index fixed at creation.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class LookListFunction2 implements Function {

    private final NailVtoApplierBase owner;
    /**
     * The same index is used for every item this function receives, for its whole life.
     */
    private final int index;

    private LookListFunction2(NailVtoApplierBase owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    public static Function create(NailVtoApplierBase owner, int index) {
        return new LookListFunction2(owner, index);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return NailVtoApplierBase.applyDownloadedSettings(owner, index, (List) obj);
    }
}
