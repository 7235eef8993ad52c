/*
 * Stateless RxJava Function that ignores its input and returns whatever
 * JewelryLookHandler.access$5600 produces, so an upstream item only triggers that lookup.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class JewelryLookSupplier implements Function {
   private static final JewelryLookSupplier instance = new JewelryLookSupplier();

   private JewelryLookSupplier() {
   }

   public static Function getInstance() {
      return instance;
   }

   @Override
   public final Object apply(Object ignored) throws Exception {
      return JewelryLookHandler.access$5600();
   }
}
