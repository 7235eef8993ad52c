/*
 * Wraps a loader and a boolean so that call() forwards both to
 * AccessoryVtoApplierBase.loadEffectIds and returns its result unchanged; nothing runs at
 * construction.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class AccessoryLoadCallable implements Callable
{
    private final AccessoryVtoApplierBase loader;
    /**
     * Passed unchanged as the second argument of loadEffectIds.
     */
    private final boolean flag;

    private AccessoryLoadCallable(final AccessoryVtoApplierBase loader, final boolean flag)
    {
        this.loader = loader;
        this.flag = flag;
    }

    public static Callable of(final AccessoryVtoApplierBase loader, final boolean flag)
    {
        return new AccessoryLoadCallable(loader, flag);
    }

    @Override
    public final Object call() throws Exception
    {
        return AccessoryVtoApplierBase.loadEffectIds(loader, flag);
    }
}
