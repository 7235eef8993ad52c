/*
 * Stateless shared RxJava consumer that ignores its input and calls NailVtoApplier.loadNailModel
 * on every item it receives.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class NailPreloadConsumer implements Consumer {

    private static final NailPreloadConsumer instance = new NailPreloadConsumer();

    private NailPreloadConsumer() {}

    public static Consumer instance() {
        return instance;
    }

    @Override
    public final void accept(Object input) throws Exception {
        NailVtoApplier.loadNailModel();
    }
}
