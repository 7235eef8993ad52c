package com.renvivel.perfectlib;

/**
 * Action that sets a PerfectLib flag to the value fixed at creation.
 */
final class PerfectLibToggleRunnable implements RxFunctions.ActionTask
{
    private final boolean flag;

    private PerfectLibToggleRunnable(final boolean flag)
    {
        this.flag = flag;
    }

    public static RxFunctions.ActionTask create(final boolean flag)
    {
        return new PerfectLibToggleRunnable(flag);
    }

    @Override
    public final void run() throws Exception
    {
        PerfectLib.toggleFlag(flag);
    }
}
