/*
 * Error handler for an Rx subscription: each value it receives is passed to
 * NailVtoApplierBase.onApplyLookGuidError, along with the applier, name and download callback
 * captured at creation.
 */
package com.renvivel.perfectlib;
import io.reactivex.functions.Consumer;

final class EffectErrorConsumer2 implements Consumer {
    private final NailVtoApplier.DownloadAndApplyCallback callback;
    private final String name;
    private final NailVtoApplierBase owner;

    private EffectErrorConsumer2(NailVtoApplierBase applier, String str, NailVtoApplier.DownloadAndApplyCallback downloadAndApplyCallback) {
        owner = applier;
        name = str;
        callback = downloadAndApplyCallback;
    }

    public static Consumer create(NailVtoApplierBase applier, String str, NailVtoApplier.DownloadAndApplyCallback downloadAndApplyCallback) {
        return new EffectErrorConsumer2(applier, str, downloadAndApplyCallback);
    }

    /**
     * The input is cast to Throwable, so a value of any other type fails with a ClassCastException
     * before the handler runs.
     */
    @Override
    public final void accept(Object obj) throws Exception {
        NailVtoApplierBase.onApplyLookGuidError(owner, name, callback, (Throwable) obj);
    }
}
