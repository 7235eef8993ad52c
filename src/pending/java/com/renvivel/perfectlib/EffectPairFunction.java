/*
 * Rx Function bound to one EffectConfig; each emitted android.util.Pair is passed with that config
 * to FenneRoInternal.buildEffectPairResult, whose return value becomes the output.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

final class EffectPairFunction implements io.reactivex.functions.Function {
    private final EffectConfig config;

    private EffectPairFunction(EffectConfig effectConfig) {
        this.config = effectConfig;
    }

    public static io.reactivex.functions.Function create(EffectConfig effectConfig) {
        return new EffectPairFunction(effectConfig);
    }

    @Override // com.renvivel.perfectlib.ObjectDescriber.Mapper
    public final Object apply(Object obj) {
        return FenneRoInternal.buildEffectPairResult(this.config, (Pair) obj);
    }
}
