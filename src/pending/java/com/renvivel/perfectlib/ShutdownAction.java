/*
 * Stateless Action, shared through a single instance, that calls ProcessController.shutdown each
 * time it runs and keeps no state.
 */
package com.renvivel.perfectlib;

final class ShutdownAction implements io.reactivex.functions.Action {
   private static final ShutdownAction instance = new ShutdownAction();

   private ShutdownAction() {
   }

   public static io.reactivex.functions.Action getInstance() {
      return instance;
   }

   @Override
   public final void run() {
      ProcessController.shutdown();
   }
}
