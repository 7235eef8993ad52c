/*
 * Stateless Function that unwraps each Guava Optional with get; an absent Optional makes get throw
 * IllegalStateException, so upstream must emit present values.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Optional;

import io.reactivex.functions.Function;

final class ResultValueFunction4 implements Function {
   private static final ResultValueFunction4 instance = new ResultValueFunction4();

   private ResultValueFunction4() {
   }

   public static Function getInstance() {
      return instance;
   }

   @Override
   public final Object apply(Object result) {
      return ((Optional)result).get();
   }
}
