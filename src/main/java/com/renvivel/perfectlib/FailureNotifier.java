/*
 * Runnable that captures an EffectApplier, a Throwable and an ApplyCallback at creation and passes
 * all three to EffectApplier.reportClearAllEffectsFailure when run. The values are fixed at
 * creation, so the report uses them no matter when or where the Runnable executes.
 */
package com.renvivel.perfectlib;

final class FailureNotifier implements Runnable {
   private final EffectApplier handler;
   private final Throwable error;
   private final EffectApplier.ApplyCallback callback;

   private FailureNotifier(EffectApplier handler, Throwable error, EffectApplier.ApplyCallback callback) {
      this.handler = handler;
      this.error = error;
      this.callback = callback;
   }

   public static Runnable create(EffectApplier handler, Throwable error, EffectApplier.ApplyCallback callback) {
      return new FailureNotifier(handler, error, callback);
   }

   @Override
   public final void run() {
      EffectApplier.reportClearAllEffectsFailure(this.handler, this.error, this.callback);
   }
}
