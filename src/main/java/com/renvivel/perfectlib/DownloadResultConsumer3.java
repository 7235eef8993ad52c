/*
 * RxJava success consumer for a nail download-and-apply request. It keeps the NailVtoApplierBase,
 * a name and the caller's DownloadAndApplyCallback, and passes all three with each emitted result
 * to NailVtoApplierBase.onDownloadAndApplyLookSuccess.
 */
package com.renvivel.perfectlib;
import com.google.common.base.Optional;
import io.reactivex.functions.Consumer;

final class DownloadResultConsumer3
implements Consumer
{

    private final NailVtoApplierBase owner;
    private final String name;
    private final NailVtoApplier.DownloadAndApplyCallback callback;

    private DownloadResultConsumer3(NailVtoApplierBase nailVtoApplierBase, String name, NailVtoApplier.DownloadAndApplyCallback downloadAndApplyCallback)
    {
        this.owner = nailVtoApplierBase;
        this.name = name;
        this.callback = downloadAndApplyCallback;
    }

    public static Consumer create(NailVtoApplierBase nailVtoApplierBase, String name, NailVtoApplier.DownloadAndApplyCallback downloadAndApplyCallback)
    {
        return new DownloadResultConsumer3(nailVtoApplierBase, name, downloadAndApplyCallback);
    }

    @Override
    public final void accept(Object result)
    throws Exception
    {
        // The emitted value must be a Guava Optional, which lets the handler tell an absent result
        // apart; any other type throws ClassCastException.
        NailVtoApplierBase.onDownloadAndApplyLookSuccess(this.owner, this.name, this.callback, (Optional) result);
    }
}
