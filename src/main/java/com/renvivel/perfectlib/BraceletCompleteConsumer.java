/*
 * A single shared Consumer with no fields; it ignores the value it receives and calls
 * BraceletVtoApplier.prepareBracelet on each invocation.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class BraceletCompleteConsumer implements Consumer {
    private static final BraceletCompleteConsumer INSTANCE = new BraceletCompleteConsumer();

    private BraceletCompleteConsumer() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public final void accept(Object param) throws Exception {
        BraceletVtoApplier.prepareBracelet();
    }
}
