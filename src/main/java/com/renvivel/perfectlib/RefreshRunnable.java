/*
 * Singleton RxJava Action whose run() calls ApplyEffectUtility.access$8700 with no arguments. It
 * has no state, so the one instance from get() can be shared.
 */
package com.renvivel.perfectlib;

final class RefreshRunnable implements io.reactivex.functions.Action
{
    private static final RefreshRunnable INSTANCE = new RefreshRunnable();

    private RefreshRunnable()
    {
    }

    public static io.reactivex.functions.Action get()
    {
        return INSTANCE;
    }

    @Override
    public final void run() throws Exception
    {
        ApplyEffectUtility.access$8700();
    }
}
