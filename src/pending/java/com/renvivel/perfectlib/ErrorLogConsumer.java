package com.renvivel.perfectlib;

/**
 * Logs a throwable without rethrowing; one shared instance.
 */
final class ErrorLogConsumer implements Functional.Consumer {

    private static final ErrorLogConsumer instance = new ErrorLogConsumer();

    private ErrorLogConsumer() {}

    public static Functional.Consumer instance() {
        return instance;
    }

    @Override
    public final void accept(Object input) throws Exception {
        JewelryLookHandler.logError((Throwable) input);
    }
}
