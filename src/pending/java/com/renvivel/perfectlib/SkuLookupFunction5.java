/*
 * RxJava mapping function that resolves each emitted String through SkuHandler.lookupSku, using
 * one ConcurrentHashMap and two Maps captured at creation.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class SkuLookupFunction5 implements Function {
  private final ConcurrentHashMap cache;
  private final Map map;
  private final Map index;

  private SkuLookupFunction5(ConcurrentHashMap map, Map map2, Map map3) {
    this.cache = map;
    this.map = map2;
    this.index = map3;
  }

  public static Function create(ConcurrentHashMap map, Map map2, Map map3) {
    return new SkuLookupFunction5(map, map2, map3);
  }

  @Override
  public final Object apply(Object str) throws Exception {
    // The maps are held by reference, so each lookup sees their contents at call time, not at
    // creation.
    return SkuHandler.lookupSku(this.cache, this.map, this.index, (String) str);
  }
}
