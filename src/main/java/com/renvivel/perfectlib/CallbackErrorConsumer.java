/*
 * RxJava error consumer bound to one VtoObject.Callback; each Throwable it receives is handed,
 * together with that callback, to VtoDetail.EarringsDetail.reportError.
 */
package com.renvivel.perfectlib;

final class CallbackErrorConsumer
implements io.reactivex.functions.Consumer
{

    private final VtoObject.Callback callback;

    private CallbackErrorConsumer(VtoObject.Callback callback)
    {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(VtoObject.Callback callback)
    {
        return new CallbackErrorConsumer(callback);
    }

    @Override
    public final void accept(Object throwable)
    throws Exception
    {
        // The cast assumes the stream delivers Throwables; any other value throws
        // ClassCastException.
        VtoDetail.EarringsDetail.reportError(this.callback, (Throwable) throwable);
    }
}
