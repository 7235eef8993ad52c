package com.renvivel.perfectlib;

/**
 * Consumer for download errors, tied to one product id and one callback.
 */
final class DownloadErrorConsumer3 implements Vtos.Consumer {
    private final ApplyEffectTask gc;
    private final String productId;
    private final NailVtoApplier.DownloadAndApplyCallback callback;

    private DownloadErrorConsumer3(ApplyEffectTask applyeffecttask, String s, NailVtoApplier.DownloadAndApplyCallback downloadandapplycallback)
    {
        gc = applyeffecttask;
        productId = s;
        callback = downloadandapplycallback;
    }

    public static Vtos.Consumer create(ApplyEffectTask applyeffecttask, String s, NailVtoApplier.DownloadAndApplyCallback downloadandapplycallback)
    {
        return new DownloadErrorConsumer3(applyeffecttask, s, downloadandapplycallback);
    }

    public final void accept(Object obj)
        throws Exception
    {
        // The accepted object must be a Throwable, or the cast fails. The product id travels with
        // it so the handler knows which download failed.
        ApplyEffectTask.access$5800(gc, productId, callback, (Throwable)obj);
    }
}
