/*
 * Callable that, when invoked, returns the result of JewelryLookApplier.access$4700 for the
 * applier, task serial number and id captured at creation. Nothing runs until call is made.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class NailDataCallable implements Callable {

    private final JewelryLookApplier applier;
    private final int taskSn;
    private final String id;

    @Override
    public final Object call() throws Exception {
        return JewelryLookApplier.access$4700(applier, taskSn, id);
    }

    private NailDataCallable(final JewelryLookApplier applier, final int taskSn, final String id) {
        this.applier = applier;
        this.taskSn = taskSn;
        this.id = id;
    }

    public static Callable create(final JewelryLookApplier applier, final int taskSn, final String id) {
        return new NailDataCallable(applier, taskSn, id);
    }
}
