/*
 * Vtos.Consumer bound to a VtoApplier.ReshapeEffectIdCallback: accept casts the received value to
 * List and passes it, with the callback captured by create, to PhotoMakeupInternal.access$10900.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class ReshapeEffectIdConsumer2 implements Vtos.Consumer {
    private final VtoApplier.ReshapeEffectIdCallback callback;

    private ReshapeEffectIdConsumer2(VtoApplier.ReshapeEffectIdCallback reshapeeffectidcallback)
    {
        callback = reshapeeffectidcallback;
    }

    public static Vtos.Consumer create(VtoApplier.ReshapeEffectIdCallback reshapeeffectidcallback)
    {
        return new ReshapeEffectIdConsumer2(reshapeeffectidcallback);
    }

    public final void accept(Object obj)
        throws Exception
    {
        PhotoMakeupInternal.access$10900(callback, (List)obj);
    }
}
