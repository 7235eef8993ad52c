/*
 * Stateless RxJava Predicate that passes a folder string through only when
 * ContentPreloader.isValidFolder accepts it; getInstance returns the single shared instance.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Predicate;

final class ContentStringFilter implements Predicate {
   private static final ContentStringFilter instance = new ContentStringFilter();

   private ContentStringFilter() {
   }

   public static Predicate getInstance() {
      return instance;
   }

   @Override
   public final boolean test(Object folder) throws Exception {
      return ContentPreloader.isValidFolder((String)folder);
   }
}
