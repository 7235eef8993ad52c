/*
 * Stateless RxJava Action, shared through one instance, that calls
 * SkuErrorHandler.logQueryCacheFirstEnd each time it runs and carries no state between runs.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Action;

final class LookCleanupAction implements Action {
   private static final LookCleanupAction instance = new LookCleanupAction();

   private LookCleanupAction() {
   }

   public static Action getInstance() {
      return instance;
   }

   @Override
   public final void run() throws Exception {
      SkuErrorHandler.logQueryCacheFirstEnd();
   }
}
