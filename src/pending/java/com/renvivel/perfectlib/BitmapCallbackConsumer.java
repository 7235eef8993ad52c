/*
 * Wraps an apply callback as an Rx Consumer, so each bitmap a pipeline emits reaches that callback
 * through PhotoMakeupInternal.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

import android.graphics.Bitmap;

/**
 * Delivers a finished bitmap to an apply callback.
 */
final class BitmapCallbackConsumer implements Consumer {
   private final VtoApplier.ApplyCallback callback;

   private BitmapCallbackConsumer(VtoApplier.ApplyCallback callback) {
      this.callback = callback;
   }

   public static Consumer create(VtoApplier.ApplyCallback callback) {
      return new BitmapCallbackConsumer(callback);
   }

   @Override
   public final void accept(Object bitmap) throws Exception {
      // The emitted value must be a Bitmap; another type fails the cast with a ClassCastException
      // before the callback is reached.
      PhotoMakeupInternal.notifyBitmapReady(this.callback, (Bitmap)bitmap);
   }
}
