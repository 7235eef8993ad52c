package com.renvivel.perfectlib;

/**
 * Forwards only the release notification; success and failure results produce no call to the
 * callback.
 */
class ReleaseCallbackSubscriber extends AsyncCallbacks.FutureCallback<Object> {
  private PerfectLib.ReleaseCallback callback;

  ReleaseCallbackSubscriber(PerfectLib.ReleaseCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onSuccess(Object result) {
  }

  @Override
  public void onReleased() {
    // The callback is not checked for null here.
    this.callback.onReleased();
  }

  @Override
  public void onFailure(Throwable e) {
  }
}
