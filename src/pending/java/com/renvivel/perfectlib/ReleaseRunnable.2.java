package com.renvivel.perfectlib;

/**
 * Runnable that resets the init state of the captured handler, for example after a release.
 */
final class ReleaseRunnable implements Runnable {

  private final SdkInit.SdkInitHandler handler;


  private ReleaseRunnable(SdkInit.SdkInitHandler handler) {
    this.handler = handler;
  }


  public static Runnable create(SdkInit.SdkInitHandler handler) {
    return new ReleaseRunnable(handler);
  }


  @Override
  public void run() {
    // The same handler instance is reset each time the runnable runs.
    handler.resetInitState();
  }

}
