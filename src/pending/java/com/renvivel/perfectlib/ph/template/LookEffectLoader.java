package com.renvivel.perfectlib.ph.template;

import com.renvivel.perfectlib.fennero.camera.YMKPrimitiveData;
import com.renvivel.perfectlib.fennero.camera.YMKPrimitiveData.Look;
import io.reactivex.functions.Function;

/**
 * Maps an effect id to a lookup that falls back to the given default effect.
 */
final class LookEffectLoader implements Function {
    final YMKPrimitiveData.Look look;
    final YMKPrimitiveData.Effect effect;

    LookEffectLoader(YMKPrimitiveData.Look look, YMKPrimitiveData.Effect effect) {
        this.look = look;
        this.effect = effect;
    }

    @Override
    public final Object apply(Object keyValue) throws Exception {
        String s = (String) keyValue;
        // A failed lookup emits the default effect instead of an error, and the work runs on
        // EffectRepository.scheduler.
        return reactive.ResultHolder.fromCallable(new LookEffectCallable(this, s)).onErrorReturn(new EffectFallbackFunction(this, s)).subscribeOn(EffectRepository.scheduler);
    }
}
