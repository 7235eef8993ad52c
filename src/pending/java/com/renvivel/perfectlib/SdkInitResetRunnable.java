package com.renvivel.perfectlib;

/**
 * Runnable that resets the init state of the captured handler, for example after a release.
 */
final class SdkInitResetRunnable implements Runnable {

  private final SdkInit.SdkInitHandler handler;


  private SdkInitResetRunnable(SdkInit.SdkInitHandler handler) {
    this.handler = handler;
  }


  public static Runnable create(SdkInit.SdkInitHandler handler) {
    return new SdkInitResetRunnable(handler);
  }


  @Override
  public void run() {
    // The same handler instance is reset each time the runnable runs.
    handler.resetInitState();
  }

}
