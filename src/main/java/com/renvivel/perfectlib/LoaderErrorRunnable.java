/*
 * Packages a loader, a Throwable and an EffectIdCallback so the error can be reported later,
 * wherever the Runnable is run. It does this by calling
 * AccessoryVtoApplierBase.onGetEffectIdsPrepareError.
 */
package com.renvivel.perfectlib;

final class LoaderErrorRunnable implements Runnable
{
    private final AccessoryVtoApplierBase loader;
    /**
     * Captured once at construction, so running the same instance again reports the same Throwable
     * again.
     */
    private final Throwable error;
    private final AccessoryVtoApplierBase.EffectIdCallback callback;

    private LoaderErrorRunnable(final AccessoryVtoApplierBase loader, final Throwable e, final AccessoryVtoApplierBase.EffectIdCallback callback)
    {
        this.loader = loader;
        this.error = e;
        this.callback = callback;
    }

    public static Runnable of(final AccessoryVtoApplierBase loader, final Throwable e, final AccessoryVtoApplierBase.EffectIdCallback callback)
    {
        return new LoaderErrorRunnable(loader, e, callback);
    }

    @Override
    public final void run()
    {
        AccessoryVtoApplierBase.onGetEffectIdsPrepareError(loader, error, callback);
    }
}
