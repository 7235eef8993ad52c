/*
 * Callable that captures a NailVtoApplierBase, an int option and a list. On call, it returns the
 * result of NailVtoApplierBase.applyCachedSettings with those three values.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.concurrent.Callable;

final class NailPatternCallable implements Callable {
    private final NailVtoApplierBase applier;
    private final int option;
    private final List list;

    private NailPatternCallable(final NailVtoApplierBase applier, final int option, final List list) {
        this.applier = applier;
        this.option = option;
        this.list = list;
    }

    public static Callable create(final NailVtoApplierBase applier, final int option, final List list) {
        return new NailPatternCallable(applier, option, list);
    }

    @Override
    public final Object call() throws Exception {
        // Any exception from applyCachedSettings is thrown out of call. When run by an executor,
        // that exception surfaces through the returned Future.
        return NailVtoApplierBase.applyCachedSettings(applier, option, list);
    }
}
