/*
 * Stateless shared mapper from an EffectId to the result of FenneRoInternal.buildEffectIdOutput.
 */
package com.renvivel.perfectlib;

final class EffectIdFunction2 implements io.reactivex.functions.Function {

    private static final EffectIdFunction2 INSTANCE = new EffectIdFunction2();

    private EffectIdFunction2() { }

    public static io.reactivex.functions.Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object o) {
        // Input that is not an EffectId throws ClassCastException.
        return FenneRoInternal.buildEffectIdOutput((EffectId) o);
    }

}
