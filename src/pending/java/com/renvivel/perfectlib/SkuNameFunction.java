/*
 * Stateless Function mapping each emitted id string to SkuHandler.getSkuName of that id; the
 * single instance returned by getInstance is shared by all callers.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class SkuNameFunction implements Function {
   private static final SkuNameFunction instance = new SkuNameFunction();

   private SkuNameFunction() {
   }

   public static Function getInstance() {
      return instance;
   }

   @Override
   public final Object apply(Object id) throws Exception {
      return SkuHandler.getSkuName((String)id);
   }
}
