/*
 * Wraps a HandCam and two boolean flags in a Callable, so that HandCam.captureBitmaps runs lazily,
 * only when some caller invokes call().
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class HandCamCallable implements Callable {
  private final HandCam cam;
  /**
   * Both flags are stored as primitive copies and passed through unchanged. HandCam.captureBitmaps
   * decides what they mean.
   */
  private final boolean flagOne;
  private final boolean flagTwo;

  private HandCamCallable(HandCam cam, boolean flagOne, boolean flagTwo) {
    this.cam = cam;
    this.flagOne = flagOne;
    this.flagTwo = flagTwo;
  }

  public static Callable create(HandCam cam, boolean flagOne, boolean flagTwo) {
    return new HandCamCallable(cam, flagOne, flagTwo);
  }

  @Override
  public final Object call() throws Exception {
    return HandCam.captureBitmaps(cam, flagOne, flagTwo);
  }
}
