package com.renvivel.perfectlib;

/**
 * Stateless error consumer kept as one shared instance. Its input must be a Throwable, or the cast
 * throws ClassCastException.
 */
final class ThrowableConsumer implements io.reactivex.functions.Consumer {

    private static final io.reactivex.functions.Consumer INSTANCE = new ThrowableConsumer();

    private ThrowableConsumer() {
    }

    public static io.reactivex.functions.Consumer getInstance() {
        return ThrowableConsumer.INSTANCE;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        ApplyEffectUtility.access$11000((Throwable) obj);
    }
}
