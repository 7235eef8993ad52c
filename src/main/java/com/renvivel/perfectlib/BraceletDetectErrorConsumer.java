package com.renvivel.perfectlib;

/**
 * Error consumer for bracelet detection that sends failures to the captured callback.
 */
final class BraceletDetectErrorConsumer implements io.reactivex.functions.Consumer {

  private final PhotoHandAr photoHandAr;
  private final PhotoHandAr.DetectBraceletCallback callback;


  private BraceletDetectErrorConsumer(PhotoHandAr photoHandAr,
                                   PhotoHandAr.DetectBraceletCallback callback) {
    this.photoHandAr = photoHandAr;
    this.callback = callback;
  }


  public static io.reactivex.functions.Consumer create(PhotoHandAr photoHandAr,
                                            PhotoHandAr.DetectBraceletCallback callback) {
    return new BraceletDetectErrorConsumer(photoHandAr, callback);
  }


  @Override
  public void accept(Object o) throws Exception {
    // Non-Throwable input fails the cast, so only use this as an error handler.
    PhotoHandAr.onBraceletDetectFailed(photoHandAr, callback, (Throwable) o);
  }

}
