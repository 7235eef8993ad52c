package com.renvivel.perfectlib;

/**
 * Stateless consumer shared as one instance; the emitted result is ignored.
 */
final class JewelryCompleteConsumer implements RxFunctions.Consumer {

    private static final JewelryCompleteConsumer INSTANCE = new JewelryCompleteConsumer();

    private JewelryCompleteConsumer() {
    }

    public static RxFunctions.Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public final void accept(final Object result) throws Exception {
        // Runs the preload step once for each emitted item.
        JewelryVtoApplier.preload();
    }
}
