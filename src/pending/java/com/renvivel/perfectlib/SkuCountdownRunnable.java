/*
 * Runnable that captures a DownloadSkuSetsCallback, an AtomicInteger counter and a position and
 * passes them to SkuHandler.countdownSkuSets when run. The counter is held by reference, so
 * runnables created with one AtomicInteger all work on the same shared count.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

final class SkuCountdownRunnable implements Runnable {
   private final SkuHandler.DownloadSkuSetsCallback callback;
   private final AtomicInteger remaining;
   private final int position;

   private SkuCountdownRunnable(SkuHandler.DownloadSkuSetsCallback callback, AtomicInteger remaining, int position) {
      this.callback = callback;
      this.remaining = remaining;
      this.position = position;
   }

   public static Runnable create(SkuHandler.DownloadSkuSetsCallback callback, AtomicInteger remaining, int position) {
      return new SkuCountdownRunnable(callback, remaining, position);
   }

   @Override
   public final void run() {
      SkuHandler.countdownSkuSets(this.callback, this.remaining, this.position);
   }
}
