/*
 * Supplies one shared, stateless accumulator that adds each ImageMatcher into the EnumSet that
 * ImageMatcher.parseSet collects into.
 */
package com.renvivel.perfectlib.fennero.camera;

import io.reactivex.functions.BiConsumer;

import java.util.EnumSet;

final class EnumSetAccumulator implements BiConsumer
{
   private static final EnumSetAccumulator INSTANCE = new EnumSetAccumulator();

   private EnumSetAccumulator()
   {
   }

   public static BiConsumer getInstance()
   {
      return INSTANCE;
   }

   @Override
   public final void accept(Object o, Object i)
   {
      ((EnumSet) o).add((ImageMatcher) i);
   }
}
