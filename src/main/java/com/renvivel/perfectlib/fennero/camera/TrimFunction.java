/*
 * A shared, stateless RxJava mapper that trims each string; ImageMatcher.parseSet applies it
 * before parsing, so spaces around commas are ignored.
 */
package com.renvivel.perfectlib.fennero.camera;

import io.reactivex.functions.Function;

final class TrimFunction implements Function
{
   private static final TrimFunction INSTANCE = new TrimFunction();

   private TrimFunction()
   {
   }

   public static Function getInstance()
   {
      return INSTANCE;
   }

   @Override
   public final Object apply(Object o)
   {
      return ((String) o).trim();
   }
}
