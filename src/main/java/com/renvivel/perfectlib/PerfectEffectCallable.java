/*
 * Defers SkuHandler.access$5500 for one PerfectEffect fixed at creation. The call runs only when
 * the Callable is invoked, and its exceptions surface from call.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class PerfectEffectCallable implements Callable {

    private final PerfectEffect effect;

    // Do not permit instantiation of class
    private PerfectEffectCallable(PerfectEffect effect) {
        this.effect = effect;
    }

    public static Callable create(PerfectEffect effect) {
        return new PerfectEffectCallable(effect);
    }

    @Override
    public final Object call() throws Exception {
        return SkuHandler.access$5500(effect);
    }
}
