/*
 * Shared stateless error consumer that casts each received object to Throwable and passes it to
 * ApplyEffectUtility.access$11000.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class ThrowableConsumer implements Consumer {

    private static final Consumer INSTANCE = new ThrowableConsumer();

    private ThrowableConsumer() {
    }

    public static Consumer getInstance() {
        return ThrowableConsumer.INSTANCE;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        ApplyEffectUtility.access$11000((Throwable) obj);
    }
}
