/*
 * Function holding an ApplyController and a useCache flag fixed when create is called; each
 * emitted List is passed with both to ApplyController.createEffectIds, and its return value is
 * emitted downstream.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class ListLookupFunction implements Function {
   private final ApplyController processor;
   private final boolean useCache;

   private ListLookupFunction(ApplyController processor, boolean useCache) {
      this.processor = processor;
      this.useCache = useCache;
   }

   public static Function create(ApplyController processor, boolean useCache) {
      return new ListLookupFunction(processor, useCache);
   }

   @Override
   public final Object apply(Object list) throws Exception {
      return ApplyController.createEffectIds(this.processor, this.useCache, (List)list);
   }
}
