/*
 * Shared, stateless consumer that ignores the value it receives and calls SkuHandler.onCompletion
 * each time a value arrives.
 */
package com.renvivel.perfectlib;

final class SkuHandlerCompletionConsumer implements io.reactivex.functions.Consumer {
    private static final SkuHandlerCompletionConsumer INSTANCE = new SkuHandlerCompletionConsumer();

    private SkuHandlerCompletionConsumer() {
    }

    public static io.reactivex.functions.Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        SkuHandler.onCompletion();
    }
}
