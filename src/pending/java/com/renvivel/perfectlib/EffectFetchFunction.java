/*
 * Maps each incoming List to the result of FenneRoInternal.access$16300 for the manager, int index
 * and EffectConfig captured at creation. Every list this instance handles is processed under the
 * same config.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class EffectFetchFunction implements Function {

    private final FenneRoInternal manager;

    private final int index;

    private final EffectConfig config;

    private EffectFetchFunction(FenneRoInternal manager, int index, EffectConfig config) {
        this.manager = manager;
        this.index = index;
        this.config = config;
    }

    public static Function create(FenneRoInternal manager, int index, EffectConfig config) {
        return new EffectFetchFunction(manager, index, config);
    }

    @Override
    public final Object apply(final Object list) throws Exception {
        // The list is the only per-item input and goes last; a non-List element fails the cast
        // before the delegate runs.
        return FenneRoInternal.access$16300(manager, index, config, (List) list);
    }
}
