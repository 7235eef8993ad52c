/*
 * Function bound to one PhotoMakeupInternal that maps each emitted Bitmap to the processor's
 * applyDefaultEffects result, calling an instance method on the stored processor rather than a
 * static helper.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import io.reactivex.functions.Function;

final class BitmapProcessFunction implements Function {
   private final PhotoMakeupInternal processor;

   private BitmapProcessFunction(PhotoMakeupInternal processor) {
      this.processor = processor;
   }

   public static Function create(PhotoMakeupInternal processor) {
      return new BitmapProcessFunction(processor);
   }

   @Override
   public final Object apply(Object bitmap) {
      return this.processor.applyDefaultEffects((Bitmap)bitmap);
   }
}
