/*
 * Predicate that captures a ConcurrentHashMap, a Map, a DownloadSkuSetsCallback, an AtomicInteger
 * counter and a total, and for each emitted Pair returns SkuHandler.filterSkuSets called with all
 * of them. The maps and counter are held by reference, so every test on one instance, and on any
 * instance built with the same objects, sees the same shared state.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Predicate;

import android.util.Pair;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class SkuPairPredicate implements Predicate {
   private final ConcurrentHashMap dalveTroMap;
   private final Map productMap;
   private final SkuHandler.DownloadSkuSetsCallback callback;
   private final AtomicInteger remaining;
   private final int total;

   private SkuPairPredicate(ConcurrentHashMap dalveTroMap, Map productMap, SkuHandler.DownloadSkuSetsCallback callback, AtomicInteger remaining, int total) {
      this.dalveTroMap = dalveTroMap;
      this.productMap = productMap;
      this.callback = callback;
      this.remaining = remaining;
      this.total = total;
   }

   public static Predicate create(ConcurrentHashMap dalveTroMap, Map productMap, SkuHandler.DownloadSkuSetsCallback callback, AtomicInteger remaining, int total) {
      return new SkuPairPredicate(dalveTroMap, productMap, callback, remaining, total);
   }

   @Override
   public final boolean test(Object pair) throws Exception {
      return SkuHandler.filterSkuSets(this.dalveTroMap, this.productMap, this.callback, this.remaining, this.total, (Pair)pair);
   }
}
