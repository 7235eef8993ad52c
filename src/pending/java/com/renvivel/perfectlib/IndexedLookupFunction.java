/*
 * Function holding a PhotoMakeupInternal and an int index, fixed per instance; each emitted
 * ApplyController.ApplyResult is passed with both to PhotoMakeupInternal.applyIndexedResult, whose
 * return value becomes the mapped item.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class IndexedLookupFunction implements Function {
   private final PhotoMakeupInternal processor;
   private final int index;

   private IndexedLookupFunction(PhotoMakeupInternal processor, int index) {
      this.processor = processor;
      this.index = index;
   }

   public static Function create(PhotoMakeupInternal processor, int index) {
      return new IndexedLookupFunction(processor, index);
   }

   @Override
   public final Object apply(Object result) throws Exception {
      return PhotoMakeupInternal.applyIndexedResult(this.processor, this.index, (ApplyController.ApplyResult)result);
   }
}
