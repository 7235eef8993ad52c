package com.renvivel.perfectlib;

/**
 * Stateless singleton that passes stream errors to SkuHandler.
 */
final class SkuErrorHandler implements sg.d_2 {

    private static final SkuErrorHandler INSTANCE = new SkuErrorHandler();

    private SkuErrorHandler() {}

    public static sg.d_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object throwable) throws Exception {
        // The cast assumes only Throwables reach this consumer.
        SkuHandler.handleError((Throwable) throwable);
    }
}
