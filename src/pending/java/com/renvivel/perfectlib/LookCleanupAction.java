package com.renvivel.perfectlib;

/**
 * Shared action that logs the end of a cache-first query.
 */
final class LookCleanupAction implements ActionTask {
   private static final LookCleanupAction instance = new LookCleanupAction();

   private LookCleanupAction() {
   }

   public static ActionTask getInstance() {
      return instance;
   }

   @Override
   public final void run() throws Exception {
      SkuErrorHandler.logQueryCacheFirstEnd();
   }
}
