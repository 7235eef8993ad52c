/*
 * Runnable bound to one SdkInitHandler that calls its resetInitState when run, so a reset can be
 * scheduled or run as a cleanup step.
 */
package com.renvivel.perfectlib;

final class SdkInitResetRunnable implements Runnable {

  private final app.sdkinit.SdkInitHandler handler;


  private SdkInitResetRunnable(app.sdkinit.SdkInitHandler handler) {
    this.handler = handler;
  }


  public static Runnable create(app.sdkinit.SdkInitHandler handler) {
    return new SdkInitResetRunnable(handler);
  }


  @Override
  public void run() {
    handler.resetInitState();
  }

}
