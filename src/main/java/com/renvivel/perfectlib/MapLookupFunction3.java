/*
 * RxJava Function that holds one key, fixed at creation, and for each emitted Map returns
 * ApplyEffectUtility.access$9300 applied to that key and map.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.Map;

final class MapLookupFunction3 implements Function {
   private final String key;

   private MapLookupFunction3(String key) {
      this.key = key;
   }

   public static Function create(String key) {
      return new MapLookupFunction3(key);
   }

   @Override
   public final Object apply(Object map) throws Exception {
      return ApplyEffectUtility.access$9300(this.key, (Map)map);
   }
}
