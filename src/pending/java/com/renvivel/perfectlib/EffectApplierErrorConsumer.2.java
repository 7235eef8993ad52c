package com.renvivel.perfectlib;

/**
 * Forwards an upstream error to EffectApplier.reportError for the captured applier.
 */
final class EffectApplierErrorConsumer implements RxFunctions.Consumer {
  private final EffectApplier owner;

  private EffectApplierErrorConsumer(EffectApplier effectApplier) {
    owner = effectApplier;
  }

  public static RxFunctions.Consumer create(EffectApplier effectApplier) {
    return new EffectApplierErrorConsumer(effectApplier);
  }

  @Override
  public final void accept(Object t) throws Exception {
    EffectApplier.reportError(owner, (Throwable) t);
  }
}
