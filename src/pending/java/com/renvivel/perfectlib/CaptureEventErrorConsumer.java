package com.renvivel.perfectlib;

/**
 * Forwards an upstream error to EffectApplier.reportError for the captured applier.
 */
final class CaptureEventErrorConsumer implements RxFunctions.Consumer {
  private final EffectApplier owner;

  private CaptureEventErrorConsumer(EffectApplier effectApplier) {
    owner = effectApplier;
  }

  public static RxFunctions.Consumer create(EffectApplier effectApplier) {
    return new CaptureEventErrorConsumer(effectApplier);
  }

  @Override
  public final void accept(Object t) throws Exception {
    EffectApplier.reportError(owner, (Throwable) t);
  }
}
