/*
 * Adapts an RxJava success callback so that a list result reaches
 * AccessoryVtoApplierBase.onGetEffectIdsSuccess, together with the applier and the callback fixed
 * when the consumer is built.
 */
package com.renvivel.perfectlib;

import java.util.List;

/**
 * Hands a result list to AccessoryVtoApplierBase.onGetEffectIdsSuccess, with the applier and the effect-id
 * callback captured at creation.
 */
final class AccessoryResultConsumer implements io.reactivex.functions.Consumer {
  private final AccessoryVtoApplierBase owner;
  private final AccessoryVtoApplierBase.EffectIdCallback callback;

  private AccessoryResultConsumer(AccessoryVtoApplierBase applier, AccessoryVtoApplierBase.EffectIdCallback effectIdCallback) {
    this.owner = applier;
    this.callback = effectIdCallback;
  }

  public static io.reactivex.functions.Consumer create(AccessoryVtoApplierBase applier, AccessoryVtoApplierBase.EffectIdCallback effectIdCallback) {
    return new AccessoryResultConsumer(applier, effectIdCallback);
  }

  @Override
  public final void accept(Object obj) throws Exception {
    // The raw emission is cast to List, so any other emission type fails with ClassCastException
    // before the static handler is reached.
    AccessoryVtoApplierBase.onGetEffectIdsSuccess(this.owner, this.callback, (List) obj);
  }
}
