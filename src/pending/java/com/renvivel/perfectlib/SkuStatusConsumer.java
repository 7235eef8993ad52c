/*
 * Consumer bound to one set id that passes each emitted Boolean status, with that id, to
 * SkuHandler.updateSkuStatus; a non-Boolean value fails the cast.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class SkuStatusConsumer implements Consumer {
   private final String setId;

   private SkuStatusConsumer(String setId) {
      this.setId = setId;
   }

   public static Consumer create(String setId) {
      return new SkuStatusConsumer(setId);
   }

   @Override
   public final void accept(Object status) throws Exception {
      SkuHandler.updateSkuStatus(this.setId, (Boolean)status);
   }
}
