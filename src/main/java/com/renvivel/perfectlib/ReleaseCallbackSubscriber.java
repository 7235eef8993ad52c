package com.renvivel.perfectlib;

import app.futures.FutureCallback;

/**
 * Tells the release callback once release has finished; a failed release produces no call.
 */
class ReleaseCallbackSubscriber extends FutureCallback<Object> {
  private PerfectLib.ReleaseCallback callback;

  ReleaseCallbackSubscriber(PerfectLib.ReleaseCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onSuccess(Object result) {
    onReleased();
  }

  public void onReleased() {
    // The callback is not checked for null here.
    this.callback.onReleased();
  }

  @Override
  public void onFailure(Throwable e) {
  }
}
