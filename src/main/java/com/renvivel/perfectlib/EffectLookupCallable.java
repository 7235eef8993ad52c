/*
 * Deferred lookup that captures a PerfectEffect and a name and, only when call() runs, returns
 * what SkuHandler.loadEffectLookup yields for them, so the work runs on whichever thread invokes
 * the Callable.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class EffectLookupCallable implements Callable {

    private final PerfectEffect effect;
    private final String name;

    private EffectLookupCallable(PerfectEffect effect, String name) {
        this.effect = effect;
        this.name = name;
    }

    public static Callable create(PerfectEffect effect, String name) {
        return new EffectLookupCallable(effect, name);
    }

    @Override
    public final Object call() throws Exception {
        return SkuHandler.loadEffectLookup(this.effect, this.name);
    }
}
