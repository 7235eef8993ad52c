/*
 * RxJava Consumer that casts each emitted value to NailVtoApplierBase and hands it to the stored
 * CreateCallback's onSuccess; each create call wraps one callback and keeps no other state.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class CreateSuccessConsumer implements Consumer {
   private final NailVtoApplier.CreateCallback callback;

   private CreateSuccessConsumer(NailVtoApplier.CreateCallback callback) {
      this.callback = callback;
   }

   public static Consumer create(NailVtoApplier.CreateCallback callback) {
      return new CreateSuccessConsumer(callback);
   }

   @Override
   public final void accept(Object applier) {
      this.callback.onSuccess((NailVtoApplierBase)applier);
   }
}
