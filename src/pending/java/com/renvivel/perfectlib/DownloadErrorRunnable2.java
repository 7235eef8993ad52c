/*
 * Runnable that holds a failure and the download callback it belongs to and, when run, reports
 * them through PhotoMakeupInternal.notifyDownloadError, so the report can be queued instead of
 * made at once.
 */
package com.renvivel.perfectlib;

final class DownloadErrorRunnable2 implements Runnable
{
    private final Throwable m_exception;
    private final VtoApplier.DownloadAndApplyCallback m_callback;

    private DownloadErrorRunnable2(final Throwable exception, final VtoApplier.DownloadAndApplyCallback callback)
    {
        m_exception = exception;
        m_callback = callback;
    }

    public static Runnable create(final Throwable exception, final VtoApplier.DownloadAndApplyCallback callback)
    {
        return new DownloadErrorRunnable2(exception, callback);
    }

    /**
     * The exception comes before the callback in this call's argument order.
     */
    @Override
    public final void run()
    {
        PhotoMakeupInternal.notifyDownloadError(m_exception, m_callback);
    }
}
