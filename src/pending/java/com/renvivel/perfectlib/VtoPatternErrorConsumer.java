package com.renvivel.perfectlib;

/**
 * Error consumer that reports a stream failure to the VTO pattern callback.
 */
final class VtoPatternErrorConsumer implements RxFunctions.Consumer {

    private final VtoObject.Callback callback;

    private VtoPatternErrorConsumer(VtoObject.Callback callback) {
        this.callback = callback;
    }

    public static RxFunctions.Consumer create(VtoObject.Callback callback) {
        return new VtoPatternErrorConsumer(callback);
    }

    @Override
    public final void accept(Object o) throws Exception {
        // Only Throwables are expected here; the cast fails for anything else.
        VtoPattern.SubPalette.handleError(callback, (Throwable) o);
    }

}
