/*
 * Stateless Mapper, shared through one instance, that casts each input to Sku and returns
 * SkuHandler.mapSkuToTags for it.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;

final class SkuTagMapper implements Mapper {
   private static final SkuTagMapper instance = new SkuTagMapper();

   private SkuTagMapper() {
   }

   public static Mapper getInstance() {
      return instance;
   }

   @Override
   public final Object apply(Object sku) {
      return SkuHandler.mapSkuToTags((Sku)sku);
   }
}
