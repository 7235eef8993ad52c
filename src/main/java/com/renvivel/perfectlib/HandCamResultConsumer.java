/*
 * RxJava success consumer that hands each emitted List, together with the EffectApplier and the
 * caller's EffectApplier.EffectIdsCallback captured at creation, to
 * EffectApplier.onGetEffectIdsSuccess.
 */
package com.renvivel.perfectlib;

import java.util.List;
import io.reactivex.functions.Consumer;

final class HandCamResultConsumer
implements Consumer
{

    private final EffectApplier owner;
    private final EffectApplier.EffectIdsCallback callback;

    private HandCamResultConsumer(EffectApplier effectApplier, EffectApplier.EffectIdsCallback effectIdsCallback)
    {
        this.owner = effectApplier;
        this.callback = effectIdsCallback;
    }

    public static Consumer create(EffectApplier effectApplier, EffectApplier.EffectIdsCallback effectIdsCallback)
    {
        return new HandCamResultConsumer(effectApplier, effectIdsCallback);
    }

    @Override
    public final void accept(Object list)
    throws Exception
    {
        // A non-List item throws ClassCastException before the handler runs.
        EffectApplier.onGetEffectIdsSuccess(this.owner, this.callback, (List) list);
    }
}
