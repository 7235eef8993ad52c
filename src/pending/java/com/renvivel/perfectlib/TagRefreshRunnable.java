/*
 * Runnable holding one ProgressListener that calls TagHandler.refreshTag with it when run, so the
 * refresh waits until whatever executes the runnable invokes run.
 */
package com.renvivel.perfectlib;

final class TagRefreshRunnable implements Runnable {
   private final app.network.ProgressListener tagCallback;

   private TagRefreshRunnable(app.network.ProgressListener tagCallback) {
      this.tagCallback = tagCallback;
   }

   public static Runnable create(app.network.ProgressListener tagCallback) {
      return new TagRefreshRunnable(tagCallback);
   }

   @Override
   public final void run() {
      TagHandler.refreshTag(this.tagCallback);
   }
}
