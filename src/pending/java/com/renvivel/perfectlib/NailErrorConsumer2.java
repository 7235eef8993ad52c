package com.renvivel.perfectlib;

/**
 * Shared error sink that passes a Throwable to NailLookHandler.
 */
final class NailErrorConsumer2 implements functions.Consumer {

    private static final NailErrorConsumer2 INSTANCE = new NailErrorConsumer2();

    // Do not permit instantiation of class
    private NailErrorConsumer2() {
    }

    public static functions.Consumer get() {
        return INSTANCE;
    }

    @Override
    public final void accept(Object t) throws Exception {
        // Input must be a Throwable.
        NailLookHandler.access$7100((Throwable) t);
    }
}
