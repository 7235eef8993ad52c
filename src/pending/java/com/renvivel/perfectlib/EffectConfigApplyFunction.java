/*
 * Maps an emitted List to the result of FenneRoInternal.applyEffectsFromList, supplying the
 * FenneRoInternal instance, an index and an EffectConfig fixed at creation.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class EffectConfigApplyFunction implements Function {
    private final FenneRoInternal fenneRo;
    private final int index;
    private final EffectConfig config;

    private EffectConfigApplyFunction(FenneRoInternal fenneRo, int index, EffectConfig config) {
        this.fenneRo = fenneRo;
        this.index = index;
        this.config = config;
    }

    public static Function create(FenneRoInternal fenneRo, int index, EffectConfig config) {
        return new EffectConfigApplyFunction(fenneRo, index, config);
    }

    @Override
    public Object apply(Object o) throws Exception {
        // Only the list varies from call to call, since the index and config are the same for
        // every emission; a different index or config needs a new instance.
        return FenneRoInternal.applyEffectsFromList(fenneRo, index, config, (List) o);
    }
}
