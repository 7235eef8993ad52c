/*
 * RxJava Action that calls PerfectLib.applyPreviewMode with a boolean fixed at creation, so
 * separate instances are needed for the true and false cases.
 */
package com.renvivel.perfectlib;

final class PerfectLibToggleRunnable implements io.reactivex.functions.Action
{
    private final boolean flag;

    private PerfectLibToggleRunnable(final boolean flag)
    {
        this.flag = flag;
    }

    public static io.reactivex.functions.Action create(final boolean flag)
    {
        return new PerfectLibToggleRunnable(flag);
    }

    @Override
    public final void run() throws Exception
    {
        PerfectLib.applyPreviewMode(flag);
    }
}
