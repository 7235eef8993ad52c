/*
 * A stateless, shared RxJava Function that casts each input to EffectId and returns
 * PhotoMakeupInternal.processEffectId's result; other input types fail with ClassCastException.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class EffectIdFunction3 implements Function {
    private static final Function INSTANCE = new EffectIdFunction3();

    public static Function getInstance() {
        return INSTANCE;
    }

    private EffectIdFunction3() {
    }

    @Override
    public final Object apply(Object rawInput) throws Exception {
        EffectId input = (EffectId) rawInput;
        return PhotoMakeupInternal.processEffectId(input);
    }
}
