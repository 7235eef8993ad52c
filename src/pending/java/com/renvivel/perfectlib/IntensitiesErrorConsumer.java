/*
 * Error consumer for intensity queries. It holds the IntensitiesCallback and, when RxJava reports
 * an error, passes the cast Throwable with it to PhotoMakeupInternal.handleIntensitiesError.
 */
package com.renvivel.perfectlib;

final class IntensitiesErrorConsumer implements io.reactivex.functions.Consumer {

    private final VtoApplier.IntensitiesCallback callback;

    private IntensitiesErrorConsumer(VtoApplier.IntensitiesCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(VtoApplier.IntensitiesCallback callback) {
        return new IntensitiesErrorConsumer(callback);
    }

    @Override
    public void accept(Object throwable) throws Exception {
        PhotoMakeupInternal.handleIntensitiesError(callback, (Throwable) throwable);
    }
}
