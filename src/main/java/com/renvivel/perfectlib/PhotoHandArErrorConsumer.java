/*
 * RxJava error consumer that routes each failure to PhotoHandAr.onWatchDetectFailed, together with
 * the PhotoHandAr instance and the DetectWatchCallback captured at creation.
 */
package com.renvivel.perfectlib;

final class PhotoHandArErrorConsumer implements io.reactivex.functions.Consumer {
  private final PhotoHandAr photoHandAr;
  private final PhotoHandAr.DetectWatchCallback callback;

  private PhotoHandArErrorConsumer(PhotoHandAr photoHandAr, PhotoHandAr.DetectWatchCallback detectWatchCallback) {
    this.photoHandAr = photoHandAr;
    callback = detectWatchCallback;
  }

  public static io.reactivex.functions.Consumer create(PhotoHandAr photoHandAr, PhotoHandAr.DetectWatchCallback detectWatchCallback) {
    return new PhotoHandArErrorConsumer(photoHandAr, detectWatchCallback);
  }

  @Override
  public final void accept(Object t) throws Exception {
    // The throwable is the only input that varies per call; the owner and the callback stay the
    // same for every error this consumer receives.
    PhotoHandAr.onWatchDetectFailed(photoHandAr, callback, (Throwable) t);
  }
}
