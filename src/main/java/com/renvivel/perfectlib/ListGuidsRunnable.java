/*
 * Runnable bound to one TagHandler.ListGuidsCallback that calls TagHandler.notifyNoLicense with it
 * when run, letting that notification be queued rather than issued at once.
 */
package com.renvivel.perfectlib;

final class ListGuidsRunnable implements Runnable
{
    private final TagHandler.ListGuidsCallback m_callback;

    private ListGuidsRunnable(final TagHandler.ListGuidsCallback callback)
    {
        m_callback = callback;
    }

    public static Runnable create(final TagHandler.ListGuidsCallback callback)
    {
        return new ListGuidsRunnable(callback);
    }

    @Override
    public final void run()
    {
        TagHandler.notifyNoLicense(m_callback);
    }
}
