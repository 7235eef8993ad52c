package com.renvivel.perfectlib;

/**
 * Shared consumer that ignores the emitted value and prepares the bracelet.
 */
final class BraceletCompleteConsumer implements RxFunctions.Consumer {
    private static final BraceletCompleteConsumer INSTANCE = new BraceletCompleteConsumer();

    private BraceletCompleteConsumer() {
    }

    public static RxFunctions.Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public final void accept(Object param) throws Exception {
        BraceletVtoApplier.prepareBracelet();
    }
}
