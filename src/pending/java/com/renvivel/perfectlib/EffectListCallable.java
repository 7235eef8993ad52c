/*
 * Deferred load that captures a PhotoMakeupInternal and returns PhotoMakeupInternal.loadEffectList
 * for it when call() runs; any exception from that call propagates to whoever invokes the
 * Callable.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class EffectListCallable implements Callable {

    private final PhotoMakeupInternal loader;

    private EffectListCallable(PhotoMakeupInternal loader) {
        this.loader = loader;
    }

    public static Callable create(PhotoMakeupInternal loader) {
        return new EffectListCallable(loader);
    }

    @Override
    public final Object call() throws Exception {
        return PhotoMakeupInternal.loadEffectList(this.loader);
    }
}
