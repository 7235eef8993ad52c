/*
 * For every emission, discards the value and passes the captured JewelryLookHandler and
 * DownloadTaskCancelable to JewelryLookHandler.access$5400.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

final class JewelryUpdateConsumer implements Consumer
{
    private final JewelryLookHandler handler;
    private final DownloadTaskCancelable callback;

    private JewelryUpdateConsumer(final JewelryLookHandler handler, final DownloadTaskCancelable callback)
    {
        this.handler = handler;
        this.callback = callback;
    }

    public static Consumer of(final JewelryLookHandler handler, final DownloadTaskCancelable callback)
    {
        return new JewelryUpdateConsumer(handler, callback);
    }

    @Override
    public final void accept(final Object ignored) throws Exception
    {
        // JewelryResultConsumer takes the same inputs but calls access$4800. Swapping the two
        // consumers would run the other handler step on each emission.
        JewelryLookHandler.access$5400(handler, callback);
    }
}
