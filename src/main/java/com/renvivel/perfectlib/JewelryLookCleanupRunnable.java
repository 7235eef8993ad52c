/*
 * Stateless Runnable whose run calls JewelryLookHandler.access$5300. Because it captures nothing,
 * create returns the one shared instance.
 */
package com.renvivel.perfectlib;

final class JewelryLookCleanupRunnable implements Runnable
{
    private static final JewelryLookCleanupRunnable instance = new JewelryLookCleanupRunnable();

    private JewelryLookCleanupRunnable()
    {
    }

    public static Runnable create()
    {
        return instance;
    }

    @Override
    public final void run()
    {
        JewelryLookHandler.access$5300();
    }
}
