/*
 * RxJava Consumer that ignores the emitted value and calls HandCam.lambda$start$1 on the captured
 * HandCam each time anything is emitted.
 */
package com.renvivel.perfectlib;

final class HandCamConsumer implements io.reactivex.functions.Consumer {
  private final HandCam cam;

  private HandCamConsumer(HandCam cam) {
    this.cam = cam;
  }

  public static io.reactivex.functions.Consumer create(HandCam cam) {
    return new HandCamConsumer(cam);
  }

  @Override
  public final void accept(Object p0) throws Exception {
    HandCam.lambda$start$1(cam);
  }
}
