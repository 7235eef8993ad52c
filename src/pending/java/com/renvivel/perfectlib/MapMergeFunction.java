/*
 * Stateless two-argument function that casts both inputs to Map and returns SkuHandler.mergeMaps
 * of them, first argument before second; one shared instance is reused.
 */
package com.renvivel.perfectlib;

import java.util.Map;

final class MapMergeFunction implements BiFunction {
   private static final MapMergeFunction instance = new MapMergeFunction();

   private MapMergeFunction() {
   }

   public static BiFunction getInstance() {
      return instance;
   }

   @Override
   public final Object apply(Object first, Object second) throws Exception {
      return SkuHandler.mergeMaps((Map)first, (Map)second);
   }
}
