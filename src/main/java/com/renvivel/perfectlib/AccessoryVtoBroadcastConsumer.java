/*
 * Shared stateless Rx consumer that ignores each emitted value and calls
 * AccessoryVtoApplier.runNecklaceCheck once per emission.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class AccessoryVtoBroadcastConsumer implements Consumer {
    private AccessoryVtoBroadcastConsumer() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public final void accept(final Object obj) throws Exception {
        AccessoryVtoApplier.runNecklaceCheck();
    }

    /**
     * The constructor is private, so this is the only instance; the class holds no state.
     */
    private static final AccessoryVtoBroadcastConsumer INSTANCE = new AccessoryVtoBroadcastConsumer();
}
