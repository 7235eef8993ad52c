/*
 * Singleton Action with no state whose run() calls ProcessUtils.ProcessController.terminate. The
 * same instance from get() can be reused wherever an Action is needed.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Action;

final class ReleaseRunnable implements Action
{
    private static final ReleaseRunnable INSTANCE = new ReleaseRunnable();

    private ReleaseRunnable()
    {
    }

    public static Action get()
    {
        return INSTANCE;
    }

    @Override
    public final void run()
    {
        ProcessUtils.ProcessController.terminate();
    }
}
