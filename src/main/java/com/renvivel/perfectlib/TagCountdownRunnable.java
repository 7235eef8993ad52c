/*
 * Runnable that captures a ProgressListener, an AtomicInteger counter and an index and hands them
 * to TagHandler.countdownTags when run. The counter is held by reference, so runnables built with
 * the same AtomicInteger share one count.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

final class TagCountdownRunnable implements Runnable {
   private final app.network.ProgressListener tagCallback;
   private final AtomicInteger remaining;
   private final int index;

   private TagCountdownRunnable(app.network.ProgressListener tagCallback, AtomicInteger remaining, int index) {
      this.tagCallback = tagCallback;
      this.remaining = remaining;
      this.index = index;
   }

   public static Runnable create(app.network.ProgressListener tagCallback, AtomicInteger remaining, int index) {
      return new TagCountdownRunnable(tagCallback, remaining, index);
   }

   @Override
   public final void run() {
      TagHandler.countdownTags(this.tagCallback, this.remaining, this.index);
   }
}
