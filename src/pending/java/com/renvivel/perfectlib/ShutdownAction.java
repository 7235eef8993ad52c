package com.renvivel.perfectlib;

/**
 * Shared action that shuts down the process controller when run.
 */
final class ShutdownAction implements ActionTask {
   private static final ShutdownAction instance = new ShutdownAction();

   private ShutdownAction() {
   }

   public static ActionTask getInstance() {
      return instance;
   }

   @Override
   public final void run() {
      ProcessController.shutdown();
   }
}
