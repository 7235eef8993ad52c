package com.renvivel.perfectlib.fennero.camera;

import consumer.RxBiConsumer;

import java.util.EnumSet;

/**
 * Adds each parsed ImageMatcher into the EnumSet being collected; duplicates collapse.
 */
final class EnumSetAccumulator implements RxBiConsumer
{
   private static final EnumSetAccumulator INSTANCE = new EnumSetAccumulator();

   private EnumSetAccumulator()
   {
   }

   public static RxBiConsumer getInstance()
   {
      return INSTANCE;
   }

   @Override
   public final void accept(Object o, Object i)
   {
      ((EnumSet) o).add((ImageMatcher) i);
   }
}
