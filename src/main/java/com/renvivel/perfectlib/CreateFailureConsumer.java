/*
 * RxJava error consumer that hands a failure straight to the CreateCallback's onFailure. The
 * Object from RxJava is cast to Throwable, so only error paths should use it.
 */
package com.renvivel.perfectlib;

final class CreateFailureConsumer implements io.reactivex.functions.Consumer {

    private final AccessoryVtoApplier.CreateCallback callback;

    private CreateFailureConsumer(AccessoryVtoApplier.CreateCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(AccessoryVtoApplier.CreateCallback callback) {
        return new CreateFailureConsumer(callback);
    }

    @Override
    public void accept(Object throwable) {
        callback.onFailure((Throwable) throwable);
    }
}
