package com.renvivel.perfectlib;

/**
 * Stateless action shared as a singleton; running it calls terminate on the process controller.
 */
final class ReleaseRunnable implements RxFunctions.ActionTask
{
    private static final ReleaseRunnable INSTANCE = new ReleaseRunnable();

    private ReleaseRunnable()
    {
    }

    public static RxFunctions.ActionTask get()
    {
        return INSTANCE;
    }

    @Override
    public final void run()
    {
        ProcessUtils.ProcessController.terminate();
    }
}
