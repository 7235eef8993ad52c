package com.renvivel.perfectlib;

/**
 * Ignores its input and preloads nail data.
 */
final class NailPreloadConsumer implements Functional.Consumer {

    private static final NailPreloadConsumer instance = new NailPreloadConsumer();

    private NailPreloadConsumer() {}

    public static Functional.Consumer instance() {
        return instance;
    }

    @Override
    public final void accept(Object input) throws Exception {
        NailVtoApplier.preloadNailData();
    }
}
