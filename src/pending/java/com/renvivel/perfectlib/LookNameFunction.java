/*
 * Shared stateless function that maps a String to the value of ApplyEffectUtility.lookNameOf; get
 * returns the single instance built in the static initializer.
 */
package com.renvivel.perfectlib;

final class LookNameFunction
implements io.reactivex.functions.Function {
    private static final LookNameFunction INSTANCE;

    private LookNameFunction() {
    }

    public static io.reactivex.functions.Function get() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object object) {
        return ApplyEffectUtility.lookNameOf((String)object);
    }

    static {
        INSTANCE = new LookNameFunction();
    }
}
