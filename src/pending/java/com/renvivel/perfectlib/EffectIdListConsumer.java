/*
 * Success handler that casts each emitted value to a List and passes it to
 * PhotoMakeupInternal.notifyEffectIds, with the EffectIdCallback captured at creation as the first
 * argument.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class EffectIdListConsumer implements io.reactivex.functions.Consumer {
    private final VtoApplier.EffectIdCallback callback;

    private EffectIdListConsumer(VtoApplier.EffectIdCallback effectIdCallback) {
        callback = effectIdCallback;
    }

    public static io.reactivex.functions.Consumer create(VtoApplier.EffectIdCallback effectIdCallback) {
        return new EffectIdListConsumer(effectIdCallback);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        PhotoMakeupInternal.notifyEffectIds(callback, (List) obj);
    }
}
