/*
 * RxJava completion action that calls onReleased on the captured HandCam.ReleaseCallback when run.
 */
package com.renvivel.perfectlib;

final class ReleaseRunnable3 implements io.reactivex.functions.Action {
  private final HandCam.ReleaseCallback callback;

  private ReleaseRunnable3(HandCam.ReleaseCallback releaseCallback) {
    callback = releaseCallback;
  }

  public static io.reactivex.functions.Action create(HandCam.ReleaseCallback releaseCallback) {
    return new ReleaseRunnable3(releaseCallback);
  }

  @Override
  public final void run() {
    // No value or error from the stream is passed; only the completion signal reaches onReleased.
    callback.onReleased();
  }
}
