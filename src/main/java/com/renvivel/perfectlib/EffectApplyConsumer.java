/*
 * RxJava success Consumer that binds an EffectApplier and its ApplyCallback, then forwards each
 * emitted Optional with both of them to EffectApplier.onApplySkusSuccess.
 */
package com.renvivel.perfectlib;

final class EffectApplyConsumer implements io.reactivex.functions.Consumer {
  private final EffectApplier owner;
  private final EffectApplier.ApplyCallback listener;

  private EffectApplyConsumer(EffectApplier owner, EffectApplier.ApplyCallback listener) {
    this.owner = owner;
    this.listener = listener;
  }

  public static io.reactivex.functions.Consumer create(EffectApplier owner, EffectApplier.ApplyCallback listener) {
    return new EffectApplyConsumer(owner, listener);
  }

  @Override
  public final void accept(Object p0) throws Exception {
    // The cast expects a Guava Optional; any other emitted type throws ClassCastException, which
    // RxJava then sends to the subscriber's error path.
    EffectApplier.onApplySkusSuccess(owner, listener, (com.google.common.base.Optional) p0);
  }
}
