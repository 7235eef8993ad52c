package com.renvivel.perfectlib;

/**
 * Error consumer that captures the applier together with the listener, because onGetEffectIdsError
 * needs both to report a failed effect-id lookup.
 */
final class AccessoryEffectIdErrorConsumer implements io.reactivex.functions.Consumer {
    private final AccessoryVtoApplierBase applier;
    private final AccessoryVtoApplierBase.EffectIdCallback listener;

    private AccessoryEffectIdErrorConsumer(AccessoryVtoApplierBase applier, AccessoryVtoApplierBase.EffectIdCallback listener) {
        this.applier = applier;
        this.listener = listener;
    }

    public static io.reactivex.functions.Consumer create(AccessoryVtoApplierBase applier, AccessoryVtoApplierBase.EffectIdCallback listener) {
        return new AccessoryEffectIdErrorConsumer(applier, listener);
    }

    @Override
    public void accept(Object o) throws Exception {
        // Non-Throwable input fails the cast. All error handling, including any applier state
        // change, happens in the static handler.
        AccessoryVtoApplierBase.onGetEffectIdsError(applier, listener, (Throwable) o);
    }
}
