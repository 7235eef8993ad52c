/*
 * Shared stateless Consumer that passes each Throwable to LookHandler.onDeleteLooksError. It holds
 * no callback, so the error handling it triggers is the same for every subscriber.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class LookErrorConsumer3 implements Consumer {

    private static final LookErrorConsumer3 INSTANCE = new LookErrorConsumer3();

    private LookErrorConsumer3() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public final void accept(final Object throwable) throws Exception {
        LookHandler.onDeleteLooksError((Throwable) throwable);
    }
}
