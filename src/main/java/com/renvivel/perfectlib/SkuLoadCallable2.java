/*
 * Callable capturing one SkuEntity that returns SkuErrorHandler.checkAndMarkDownloading for it
 * when called, so the check runs only when the caller invokes call, not at creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;

import java.util.concurrent.Callable;

final class SkuLoadCallable2 implements Callable {
   private final SkuEntity sku;

   private SkuLoadCallable2(SkuEntity sku) {
      this.sku = sku;
   }

   public static Callable create(SkuEntity sku) {
      return new SkuLoadCallable2(sku);
   }

   @Override
   public final Object call() throws Exception {
      return SkuErrorHandler.checkAndMarkDownloading(this.sku);
   }
}
