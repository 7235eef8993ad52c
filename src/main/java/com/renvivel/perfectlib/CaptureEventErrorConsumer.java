/*
 * An RxJava error consumer that passes each received Throwable, with the EffectApplier captured by
 * create, to EffectApplier.onCaptureEventFailed.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

/**
 * Forwards an upstream error to EffectApplier.reportError for the captured applier.
 */
final class CaptureEventErrorConsumer implements Consumer {
  private final EffectApplier owner;

  private CaptureEventErrorConsumer(EffectApplier effectApplier) {
    owner = effectApplier;
  }

  public static Consumer create(EffectApplier effectApplier) {
    return new CaptureEventErrorConsumer(effectApplier);
  }

  @Override
  public final void accept(Object t) throws Exception {
    // The cast fails on a non-Throwable value, so this belongs only in an error slot.
    EffectApplier.onCaptureEventFailed(owner, (Throwable) t);
  }
}
