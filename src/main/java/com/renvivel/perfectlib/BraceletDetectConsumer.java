/*
 * Turns bracelet detection into an RxJava Consumer. Each instance holds one PhotoHandAr and its
 * callback, and every emitted item triggers PhotoHandAr.onBraceletDetected with that pair.
 */
package com.renvivel.perfectlib;

final class BraceletDetectConsumer implements io.reactivex.functions.Consumer {

  private final PhotoHandAr photoHandAr;
  private final PhotoHandAr.DetectBraceletCallback callback;


  private BraceletDetectConsumer(PhotoHandAr photoHandAr,
                                 PhotoHandAr.DetectBraceletCallback callback) {
    this.photoHandAr = photoHandAr;
    this.callback = callback;
  }


  public static io.reactivex.functions.Consumer create(PhotoHandAr photoHandAr,
                                            PhotoHandAr.DetectBraceletCallback callback) {
    return new BraceletDetectConsumer(photoHandAr, callback);
  }


  @Override
  public void accept(Object o) throws Exception {
    // The emitted value is ignored and only the captured pair reaches the handler, so every
    // emission fires the same notification.
    PhotoHandAr.onBraceletDetected(photoHandAr, callback);
  }

}
