/*
 * Stateless shared RxJava consumer that ignores the emitted value and calls HandCam.finishInit
 * once per emission.
 */
package com.renvivel.perfectlib;

final class HandCamInitConsumer implements io.reactivex.functions.Consumer {
  private static final HandCamInitConsumer instance = new HandCamInitConsumer();

  private HandCamInitConsumer() {}

  public static io.reactivex.functions.Consumer getInstance() {
    return instance;
  }

  @Override
  public final void accept(Object t) throws Exception {
    HandCam.finishInit();
  }
}
