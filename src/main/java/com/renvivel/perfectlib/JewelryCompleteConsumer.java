/*
 * Shared stateless Consumer that triggers JewelryVtoApplier.preload() whenever it receives an
 * item.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class JewelryCompleteConsumer implements Consumer {

    private static final JewelryCompleteConsumer INSTANCE = new JewelryCompleteConsumer();

    private JewelryCompleteConsumer() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public final void accept(final Object result) throws Exception {
        // The received result is ignored; each emission, whatever its value, starts one preload
        // call.
        JewelryVtoApplier.preload();
    }
}
