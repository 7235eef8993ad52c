/*
 * Error handler for downloading and applying one product. It holds the applier, the product id and
 * the caller's callback, and passes each value it receives, cast to Throwable, with them to
 * NailVtoApplierBase.onDownloadAndApplyLookError.
 */
package com.renvivel.perfectlib;
import io.reactivex.functions.Consumer;

final class DownloadErrorConsumer3 implements Consumer {
    private final NailVtoApplierBase gc;
    private final String productId;
    private final NailVtoApplier.DownloadAndApplyCallback callback;

    private DownloadErrorConsumer3(NailVtoApplierBase applyeffecttask, String s, NailVtoApplier.DownloadAndApplyCallback downloadandapplycallback)
    {
        gc = applyeffecttask;
        productId = s;
        callback = downloadandapplycallback;
    }

    public static Consumer create(NailVtoApplierBase applyeffecttask, String s, NailVtoApplier.DownloadAndApplyCallback downloadandapplycallback)
    {
        return new DownloadErrorConsumer3(applyeffecttask, s, downloadandapplycallback);
    }

    public final void accept(Object obj)
        throws Exception
    {
        // The cast assumes the stream delivers a Throwable; any other value throws
        // ClassCastException before the callback is reached.
        NailVtoApplierBase.onDownloadAndApplyLookError(gc, productId, callback, (Throwable)obj);
    }
}
