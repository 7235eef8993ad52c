/*
 * Runnable bound to one LookHandler.GetListCallback that calls JewelryLookHandler.access$4900 with
 * it only when run, so the call can be queued instead of made at once.
 */
package com.renvivel.perfectlib;

final class GetListRunnable implements Runnable
{
    private final LookHandler.GetListCallback m_callback;

    private GetListRunnable(final LookHandler.GetListCallback callback)
    {
        m_callback = callback;
    }

    public static Runnable create(final LookHandler.GetListCallback callback)
    {
        return new GetListRunnable(callback);
    }

    @Override
    public final void run()
    {
        JewelryLookHandler.access$4900(m_callback);
    }
}
