/*
 * Ignores the emitted value and, for each emission, calls a static JewelryLookHandler method with
 * the captured handler and DownloadTaskCancelable.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

final class JewelryResultConsumer implements Consumer
{
    private final JewelryLookHandler handler;
    private final DownloadTaskCancelable callback;

    private JewelryResultConsumer(final JewelryLookHandler handler, final DownloadTaskCancelable callback)
    {
        this.handler = handler;
        this.callback = callback;
    }

    public static Consumer of(final JewelryLookHandler handler, final DownloadTaskCancelable callback)
    {
        return new JewelryResultConsumer(handler, callback);
    }

    @Override
    public final void accept(final Object ignored) throws Exception
    {
        // JewelryUpdateConsumer passes the same two arguments to access$5400 instead of
        // access$4800. The two consumers therefore differ only in which handler step each emission
        // triggers.
        JewelryLookHandler.access$4800(handler, callback);
    }
}
