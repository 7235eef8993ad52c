package com.renvivel.perfectlib;

/**
 * Error consumer that captures the applier together with the listener, because handleEffectIdError
 * needs both to report a failed effect-id lookup.
 */
final class AccessoryEffectIdErrorConsumer implements RxFunctions.Consumer {
    private final AccessoryVtoApplierBase applier;
    private final AccessoryVtoApplierBase.EffectIdCallback listener;

    private AccessoryEffectIdErrorConsumer(AccessoryVtoApplierBase applier, AccessoryVtoApplierBase.EffectIdCallback listener) {
        this.applier = applier;
        this.listener = listener;
    }

    public static RxFunctions.Consumer create(AccessoryVtoApplierBase applier, AccessoryVtoApplierBase.EffectIdCallback listener) {
        return new AccessoryEffectIdErrorConsumer(applier, listener);
    }

    @Override
    public void accept(Object o) throws Exception {
        // Non-Throwable input fails the cast. All error handling, including any applier state
        // change, happens in the static handler.
        AccessoryVtoApplierBase.handleEffectIdError(applier, listener, (Throwable) o);
    }
}
