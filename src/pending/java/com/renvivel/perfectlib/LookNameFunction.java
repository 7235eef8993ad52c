package com.renvivel.perfectlib;

/**
 * Stateless mapper shared as one instance.
 */
final class LookNameFunction
implements ObjectDescriber.Mapper {
    private static final LookNameFunction INSTANCE;

    private LookNameFunction() {
    }

    public static ObjectDescriber.Mapper get() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object object) {
        // The input must be a String; other types throw ClassCastException.
        return ApplyEffectUtility.lookNameOf((String)object);
    }

    static {
        INSTANCE = new LookNameFunction();
    }
}
