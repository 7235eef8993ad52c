/*
 * RxJava Consumer that casts each received error to Throwable and forwards it, together with the
 * captured NailVtoApplierBase owner, to NailVtoApplierBase.onLogCaptureEventError.
 */
package com.renvivel.perfectlib;
import io.reactivex.functions.Consumer;

final class ErrorConsumer implements Consumer {
   private final NailVtoApplierBase owner;

   private ErrorConsumer(NailVtoApplierBase owner) {
      this.owner = owner;
   }

   public static Consumer create(NailVtoApplierBase owner) {
      return new ErrorConsumer(owner);
   }

   @Override
   public final void accept(Object error) throws Exception {
      NailVtoApplierBase.onLogCaptureEventError(this.owner, (Throwable)error);
   }
}
