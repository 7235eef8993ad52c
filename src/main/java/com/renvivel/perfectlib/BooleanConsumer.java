/*
 * Stateless shared RxJava Consumer that hands each emitted Boolean to
 * ProductMaskHelper.logNeedToUpdate.
 */
package com.renvivel.perfectlib;

final class BooleanConsumer implements io.reactivex.functions.Consumer {
    /**
     * Built once in the static initializer, so getInstance returns this same object on every call.
     */
    private static final BooleanConsumer INSTANCE;

    static {
        INSTANCE = new BooleanConsumer();
    }

    private BooleanConsumer() {
    }

    public static io.reactivex.functions.Consumer getInstance() {
        return BooleanConsumer.INSTANCE;
    }

    @Override
    public final void accept(final Object o) throws Exception {
        ProductMaskHelper.logNeedToUpdate((Boolean) o);
    }
}
