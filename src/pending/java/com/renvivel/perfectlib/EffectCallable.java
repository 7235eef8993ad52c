/*
 * A Callable bound to one PhotoMakeupInternal. call runs PhotoMakeupInternal.call on it and
 * returns the result, so the work waits until something invokes call.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class EffectCallable
implements Callable {
    private final PhotoMakeupInternal owner;

    private EffectCallable(PhotoMakeupInternal photoMakeupInternal) {
        this.owner = photoMakeupInternal;
    }

    public static Callable of(PhotoMakeupInternal photoMakeupInternal) {
        return new EffectCallable(photoMakeupInternal);
    }

    @Override
    public final Object call() throws Exception {
        return PhotoMakeupInternal.call(this.owner);
    }
}
