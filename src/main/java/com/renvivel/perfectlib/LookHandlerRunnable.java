/*
 * Captures a list and, when run, passes it to LookHandler.deleteFunStickerLooks, so the deletion
 * can be posted to another thread or executor.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class LookHandlerRunnable implements Runnable
{
    private final List list;

    private LookHandlerRunnable(List list)
    {
        this.list = list;
    }

    public static Runnable of(List list)
    {
        return new LookHandlerRunnable(list);
    }

    @Override
    public final void run()
    {
        LookHandler.deleteFunStickerLooks(list);
    }
}
