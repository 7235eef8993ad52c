/*
 * RxJava error consumer that forwards each received Throwable to onFailure of the
 * AccessoryVtoApplier.CreateCallback captured at creation.
 */
package com.renvivel.perfectlib;

final class CreateFailureConsumer4
implements io.reactivex.functions.Consumer
{

    private final AccessoryVtoApplier.CreateCallback callback;

    private CreateFailureConsumer4(AccessoryVtoApplier.CreateCallback createCallback)
    {
        this.callback = createCallback;
    }

    public static io.reactivex.functions.Consumer create(AccessoryVtoApplier.CreateCallback createCallback)
    {
        return new CreateFailureConsumer4(createCallback);
    }

    @Override
    public final void accept(Object throwable)
    {
        // A null callback given to create is only detected here, as a NullPointerException.
        this.callback.onFailure((Throwable) throwable);
    }
}
