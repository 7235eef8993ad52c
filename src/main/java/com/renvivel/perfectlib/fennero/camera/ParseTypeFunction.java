/*
 * A shared, stateless RxJava mapper that turns each string into an ImageMatcher via fromString;
 * ImageMatcher.parseSet applies it after trimming.
 */
package com.renvivel.perfectlib.fennero.camera;

import io.reactivex.functions.Function;

final class ParseTypeFunction implements Function
{
   private static final ParseTypeFunction INSTANCE = new ParseTypeFunction();

   private ParseTypeFunction()
   {
   }

   public static Function getInstance()
   {
      return INSTANCE;
   }

   @Override
   public final Object apply(Object o)
   {
      return ImageMatcher.fromString((String) o);
   }
}
