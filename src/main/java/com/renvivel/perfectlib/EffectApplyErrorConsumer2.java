/*
 * RxJava error Consumer that takes the same EffectApplier and ApplyCallback pair as
 * EffectApplyConsumer and hands each Throwable to EffectApplier.onApplySkusError.
 */
package com.renvivel.perfectlib;

final class EffectApplyErrorConsumer2 implements io.reactivex.functions.Consumer {
  private final EffectApplier owner;
  private final EffectApplier.ApplyCallback listener;

  private EffectApplyErrorConsumer2(EffectApplier owner, EffectApplier.ApplyCallback listener) {
    this.owner = owner;
    this.listener = listener;
  }

  public static io.reactivex.functions.Consumer create(EffectApplier owner, EffectApplier.ApplyCallback listener) {
    return new EffectApplyErrorConsumer2(owner, listener);
  }

  @Override
  public final void accept(Object p0) throws Exception {
    // Used as an error consumer, it only ever receives Throwables from RxJava, so this cast holds
    // in that role.
    EffectApplier.onApplySkusError(owner, listener, (Throwable) p0);
  }
}
