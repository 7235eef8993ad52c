/*
 * Single shared consumer for error signals. Each Throwable it receives is passed to
 * NailLookHandler.logClearAllFailed, and a value of another type raises ClassCastException.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class NailErrorConsumer2 implements Consumer {

    private static final NailErrorConsumer2 INSTANCE = new NailErrorConsumer2();

    // Do not permit instantiation of class
    private NailErrorConsumer2() {
    }

    public static Consumer get() {
        return INSTANCE;
    }

    @Override
    public final void accept(Object t) throws Exception {
        NailLookHandler.logClearAllFailed((Throwable) t);
    }
}
