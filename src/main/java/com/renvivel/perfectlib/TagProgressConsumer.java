/*
 * BiConsumer holding a ProgressListener and a scale factor; on each call it passes both, with the
 * first argument cast to AtomicInteger, to ApplyEffectUtility.access$9700.
 */
package com.renvivel.perfectlib;

import app.network.ProgressListener;
import io.reactivex.functions.BiConsumer;
import java.util.concurrent.atomic.AtomicInteger;

final class TagProgressConsumer implements BiConsumer {
   private final ProgressListener tagCallback;
   private final double scale;

   private TagProgressConsumer(ProgressListener tagCallback, double scale) {
      this.tagCallback = tagCallback;
      this.scale = scale;
   }

   public static BiConsumer create(ProgressListener tagCallback, double scale) {
      return new TagProgressConsumer(tagCallback, scale);
   }

   @Override
   public final void accept(Object progress, Object value) throws Exception {
      // The second argument is never read; only the AtomicInteger, scale and listener reach the
      // update.
      ApplyEffectUtility.access$9700(this.tagCallback, this.scale, (AtomicInteger)progress);
   }
}
