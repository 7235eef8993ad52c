package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Reports tag progress scaled by a fixed factor; the second accepted value is ignored.
 */
final class TagProgressConsumer implements BiConsumer {
   private final SkuQuery tagCallback;
   private final double scale;

   private TagProgressConsumer(SkuQuery tagCallback, double scale) {
      this.tagCallback = tagCallback;
      this.scale = scale;
   }

   public static BiConsumer create(SkuQuery tagCallback, double scale) {
      return new TagProgressConsumer(tagCallback, scale);
   }

   @Override
   public final void accept(Object progress, Object value) throws Exception {
      // The first argument must be the shared AtomicInteger progress counter.
      ApplyEffectUtility.access$9700(this.tagCallback, this.scale, (AtomicInteger)progress);
   }
}
