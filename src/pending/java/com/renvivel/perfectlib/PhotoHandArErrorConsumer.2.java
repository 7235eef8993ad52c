package com.renvivel.perfectlib;

/**
 * Error consumer for bracelet detection that sends failures to the captured callback.
 */
final class PhotoHandArErrorConsumer implements RxFunctions.Consumer {

  private final PhotoHandAr photoHandAr;
  private final PhotoHandAr.DetectBraceletCallback callback;


  private PhotoHandArErrorConsumer(PhotoHandAr photoHandAr,
                                   PhotoHandAr.DetectBraceletCallback callback) {
    this.photoHandAr = photoHandAr;
    this.callback = callback;
  }


  public static RxFunctions.Consumer create(PhotoHandAr photoHandAr,
                                            PhotoHandAr.DetectBraceletCallback callback) {
    return new PhotoHandArErrorConsumer(photoHandAr, callback);
  }


  @Override
  public void accept(Object o) throws Exception {
    // Non-Throwable input fails the cast, so only use this as an error handler.
    PhotoHandAr.notifyBraceletDetectError(photoHandAr, callback, (Throwable) o);
  }

}
