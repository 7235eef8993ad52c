package com.renvivel.perfectlib;

/**
 * Defers refreshing tags for one query so it can be posted elsewhere.
 */
final class TagRefreshRunnable implements Runnable {
   private final SkuQuery tagCallback;

   private TagRefreshRunnable(SkuQuery tagCallback) {
      this.tagCallback = tagCallback;
   }

   public static Runnable create(SkuQuery tagCallback) {
      return new TagRefreshRunnable(tagCallback);
   }

   @Override
   public final void run() {
      TagHandler.refreshTag(this.tagCallback);
   }
}
