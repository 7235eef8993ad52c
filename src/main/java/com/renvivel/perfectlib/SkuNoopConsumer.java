/*
 * A shared Consumer with no fields; it discards the value it receives and calls
 * SkuHandler.access$12200 with no arguments on every invocation.
 */
package com.renvivel.perfectlib;

final class SkuNoopConsumer implements io.reactivex.functions.Consumer {
    private static final SkuNoopConsumer INSTANCE = new SkuNoopConsumer();

    private SkuNoopConsumer() {
    }

    public static io.reactivex.functions.Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        SkuHandler.access$12200();
    }
}
