package com.renvivel.perfectlib;

/**
 * Error consumer for download-and-apply. It keeps the guid so the callback can tell which item
 * failed.
 */
final class VtoDownloadErrorConsumer implements RxFunctions.Consumer {

  private final String guid;
  private final VtoApplier.DownloadAndApplyCallback callback;


  private VtoDownloadErrorConsumer(String guid,
                                   VtoApplier.DownloadAndApplyCallback callback) {
    this.guid = guid;
    this.callback = callback;
  }


  public static RxFunctions.Consumer create(String guid, VtoApplier.DownloadAndApplyCallback callback) {
    return new VtoDownloadErrorConsumer(guid, callback);
  }


  @Override
  public void accept(Object o) throws Exception {
    // Passes the guid through so that failures in concurrent downloads are not mixed up.
    PhotoMakeupInternal.notifyDownloadError(guid, callback, (Throwable) o);
  }

}
