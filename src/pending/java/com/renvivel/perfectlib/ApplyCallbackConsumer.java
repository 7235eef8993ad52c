/*
 * Wraps an apply callback as an Rx Consumer, so a pipeline can report completion through
 * ApplyController whenever it emits.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

/**
 * Signals completion to an apply callback; the emitted value is ignored.
 */
final class ApplyCallbackConsumer implements Consumer {
   private final VtoApplier.ApplyCallback callback;

   private ApplyCallbackConsumer(VtoApplier.ApplyCallback callback) {
      this.callback = callback;
   }

   public static Consumer create(VtoApplier.ApplyCallback callback) {
      return new ApplyCallbackConsumer(callback);
   }

   @Override
   public final void accept(Object ignored) throws Exception {
      // Each emission gives the captured callback one completion notice, so repeated emissions
      // notify it repeatedly.
      ApplyController.notifyApplyComplete(this.callback);
   }
}
