/*
 * Shared stateless Consumer that hands each emitted Boolean to SkuHandler.handleFlag. Its single
 * instance is created in the static initializer and returned by getInstance.
 */
package com.renvivel.perfectlib;

final class SkuBooleanConsumer implements io.reactivex.functions.Consumer {
    private static final SkuBooleanConsumer INSTANCE;

    static {
        INSTANCE = new SkuBooleanConsumer();
    }

    private SkuBooleanConsumer() {
    }

    public static io.reactivex.functions.Consumer getInstance() {
        return SkuBooleanConsumer.INSTANCE;
    }

    @Override
    public final void accept(final Object o) throws Exception {
        SkuHandler.handleFlag((Boolean) o);
    }
}
