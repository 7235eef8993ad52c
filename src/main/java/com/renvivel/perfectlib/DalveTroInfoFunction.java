package com.renvivel.perfectlib;

import android.util.Pair;

import io.reactivex.functions.Function;

/**
 * Shared stateless function building a DalveTroInfo from a Pair emitted upstream.
 */
final class DalveTroInfoFunction implements Function {
   private static final DalveTroInfoFunction instance = new DalveTroInfoFunction();

   private DalveTroInfoFunction() {
   }

   public static Function getInstance() {
      return instance;
   }

   @Override
   public final Object apply(Object pair) throws Exception {
      // The input must be an android.util.Pair; its element types are left to buildDalveTroInfo.
      return DalveTroInfo.buildDalveTroInfo((Pair)pair);
   }
}
