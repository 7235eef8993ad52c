/*
 * Stateless shared RxJava consumer that passes each error it receives to
 * JewelryLookHandler.access$7100. Input must be a Throwable.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class ErrorLogConsumer implements Consumer {

    private static final ErrorLogConsumer instance = new ErrorLogConsumer();

    private ErrorLogConsumer() {}

    public static Consumer instance() {
        return instance;
    }

    @Override
    public final void accept(Object input) throws Exception {
        JewelryLookHandler.access$7100((Throwable) input);
    }
}
