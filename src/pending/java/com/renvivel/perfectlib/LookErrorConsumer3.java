package com.renvivel.perfectlib;

/**
 * Stateless error sink shared as one instance; every throwable goes to LookHandler.
 */
final class LookErrorConsumer3 implements RxFunctions.Consumer {

    private static final LookErrorConsumer3 INSTANCE = new LookErrorConsumer3();

    private LookErrorConsumer3() {
    }

    public static RxFunctions.Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public final void accept(final Object throwable) throws Exception {
        // A non-Throwable input fails the cast.
        LookHandler.onDeleteLooksError((Throwable) throwable);
    }
}
