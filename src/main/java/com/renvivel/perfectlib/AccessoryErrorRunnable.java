/*
 * Packages a processor, an already captured error and a ProductIdCallback into a plain Runnable.
 * The error report can then run later through AccessoryVtoApplierBase.onGetProductIdsPrepareError.
 */
package com.renvivel.perfectlib;

final class AccessoryErrorRunnable implements Runnable {
    private final AccessoryVtoApplierBase processor;
    private final Throwable error;
    private final AccessoryVtoApplierBase.ProductIdCallback listener;

    private AccessoryErrorRunnable(AccessoryVtoApplierBase processor_1, Throwable error_1, AccessoryVtoApplierBase.ProductIdCallback productIdCallback) {
        this.processor = processor_1;
        this.error = error_1;
        this.listener = productIdCallback;
    }

    /**
     * The constructor is private, so instances come only from this factory; the three arguments
     * are stored as given, without checks.
     */
    public static Runnable create(AccessoryVtoApplierBase processor_1, Throwable error_1, AccessoryVtoApplierBase.ProductIdCallback productIdCallback) {
        return new AccessoryErrorRunnable(processor_1, error_1, productIdCallback);
    }

    @Override
    public final void run() {
        AccessoryVtoApplierBase.onGetProductIdsPrepareError(processor, error, listener);
    }
}
