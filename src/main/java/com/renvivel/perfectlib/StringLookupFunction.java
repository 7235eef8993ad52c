/*
 * Stateless Function mapping each emitted id string to the result of
 * ProductMappingUtility.isUnavailableId; a non-String input fails the cast with
 * ClassCastException.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class StringLookupFunction implements Function {
   private static final StringLookupFunction instance = new StringLookupFunction();

   private StringLookupFunction() {
   }

   public static Function getInstance() {
      return instance;
   }

   @Override
   public final Object apply(Object id) throws Exception {
      return ProductMappingUtility.isUnavailableId((String)id);
   }
}
