/*
 * Runnable that holds one VtoObject.Callback and, when run, passes it to
 * VtoDetail.EarringsDetail.notifyCallback, so the notification happens wherever the runnable
 * executes.
 */
package com.renvivel.perfectlib;

final class VtoCallbackRunnable2 implements Runnable {
   private final VtoObject.Callback callback;

   private VtoCallbackRunnable2(VtoObject.Callback callback) {
      this.callback = callback;
   }

   public static Runnable create(VtoObject.Callback callback) {
      return new VtoCallbackRunnable2(callback);
   }

   @Override
   public final void run() {
      VtoDetail.EarringsDetail.notifyCallback(this.callback);
   }
}
