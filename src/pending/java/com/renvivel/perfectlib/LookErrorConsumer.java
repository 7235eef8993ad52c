package com.renvivel.perfectlib;

import reactive.ValueConsumer;

/**
 * Stateless adapter that routes stream errors to LookHandler.handleError; one shared instance
 * serves every subscription.
 */
final class LookErrorConsumer implements ValueConsumer<Throwable> {

    private static final LookErrorConsumer INSTANCE = new LookErrorConsumer();

    private LookErrorConsumer() {}

    public static ValueConsumer<Throwable> getInstance() {
        return INSTANCE;
    }

    @Override
    public final void accept(Throwable throwable) throws Exception {
        LookHandler.onClearAllError(throwable);
    }
}
