package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

/**
 * The emitted value is ignored. Its arrival alone triggers handleResult with the cancelable
 * captured at construction.
 */
final class JewelryResultConsumer implements RxFunctions.Consumer
{
    private final JewelryLookHandler handler;
    private final DownloadTaskCancelable callback;

    private JewelryResultConsumer(final JewelryLookHandler handler, final DownloadTaskCancelable callback)
    {
        this.handler = handler;
        this.callback = callback;
    }

    public static RxFunctions.Consumer of(final JewelryLookHandler handler, final DownloadTaskCancelable callback)
    {
        return new JewelryResultConsumer(handler, callback);
    }

    @Override
    public final void accept(final Object ignored) throws Exception
    {
        handler.handleResult(callback);
    }
}
