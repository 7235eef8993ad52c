/*
 * Stateless RxJava Predicate that keeps a template entry only when ContentPreloader.hasGuid
 * accepts it; one shared instance serves every caller, and a non-TemplateEntry input fails the
 * cast.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Predicate;

final class ContentPreloaderFilter implements Predicate {
   private static final ContentPreloaderFilter instance = new ContentPreloaderFilter();

   private ContentPreloaderFilter() {
   }

   public static Predicate getInstance() {
      return instance;
   }

   @Override
   public final boolean test(Object entry) throws Exception {
      return ContentPreloader.hasGuid((ContentPreloader.FunStickerInfo.TemplateEntry)entry);
   }
}
