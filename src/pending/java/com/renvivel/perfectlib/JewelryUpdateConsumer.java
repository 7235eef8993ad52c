package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

/**
 * Same shape as JewelryResultConsumer, but calls handleUpdate. The emitted value is ignored, and
 * only its arrival matters.
 */
final class JewelryUpdateConsumer implements RxFunctions.Consumer
{
    private final JewelryLookHandler handler;
    private final DownloadTaskCancelable callback;

    private JewelryUpdateConsumer(final JewelryLookHandler handler, final DownloadTaskCancelable callback)
    {
        this.handler = handler;
        this.callback = callback;
    }

    public static RxFunctions.Consumer of(final JewelryLookHandler handler, final DownloadTaskCancelable callback)
    {
        return new JewelryUpdateConsumer(handler, callback);
    }

    @Override
    public final void accept(final Object ignored) throws Exception
    {
        handler.handleUpdate(callback);
    }
}
