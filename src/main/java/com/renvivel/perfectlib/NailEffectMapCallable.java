/*
 * Callable that defers NailVtoApplierBase.applyIntensities until call() runs. It passes the
 * applier, the int and the Map captured at creation, and returns that call's result.
 */
package com.renvivel.perfectlib;

import java.util.Map;
import java.util.concurrent.Callable;

final class NailEffectMapCallable implements Callable
{
    private final NailVtoApplierBase applier;
    private final int fullModel;
    /**
     * Held by reference, not copied, so entries changed between create() and call() are what
     * applyIntensities sees.
     */
    private final Map nailsEffectEntryMap;

    private NailEffectMapCallable(final NailVtoApplierBase applier, final int fullModel, final Map nailsEffectEntryMap)
    {
        this.applier = applier;
        this.fullModel = fullModel;
        this.nailsEffectEntryMap = nailsEffectEntryMap;
    }

    public static Callable create(final NailVtoApplierBase applier, final int fullModel, final Map nailsEffectEntryMap)
    {
        return new NailEffectMapCallable(applier, fullModel, nailsEffectEntryMap);
    }

    @Override
    public final Object call() throws Exception
    {
        return NailVtoApplierBase.applyIntensities(applier, fullModel, nailsEffectEntryMap);
    }
}
