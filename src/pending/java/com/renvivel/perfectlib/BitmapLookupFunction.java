/*
 * Function holding a PhotoMakeupInternal and an ApplyController.ApplyResult; for each emitted
 * Bitmap it returns PhotoMakeupInternal.applyResultBitmap called with the processor, that stored
 * result and the bitmap. The result is fixed at creation, so every bitmap is combined with the
 * same ApplyResult.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import io.reactivex.functions.Function;

final class BitmapLookupFunction implements Function {
   private final PhotoMakeupInternal processor;
   private final ApplyController.ApplyResult request;

   private BitmapLookupFunction(PhotoMakeupInternal processor, ApplyController.ApplyResult request) {
      this.processor = processor;
      this.request = request;
   }

   public static Function create(PhotoMakeupInternal processor, ApplyController.ApplyResult request) {
      return new BitmapLookupFunction(processor, request);
   }

   @Override
   public final Object apply(Object bitmap) throws Exception {
      return PhotoMakeupInternal.applyResultBitmap(this.processor, this.request, (Bitmap)bitmap);
   }
}
