/*
 * Shared, stateless error consumer that hands each throwable it receives to
 * LookHandler.onClearAllError. getInstance returns a raw Consumer, so it fits any subscription
 * expecting one.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;


final class LookErrorConsumer implements Consumer<Throwable> {

    private static final LookErrorConsumer INSTANCE = new LookErrorConsumer();

    private LookErrorConsumer() {}

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public final void accept(Throwable throwable) throws Exception {
        LookHandler.onClearAllError(throwable);
    }
}
