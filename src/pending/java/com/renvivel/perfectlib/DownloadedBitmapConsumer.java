/*
 * RxJava Consumer that receives a Bitmap and forwards it to PhotoMakeupInternal.lambda$null$4,
 * together with an image URL and a DownloadAndApplyCallback captured at creation.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

final class DownloadedBitmapConsumer implements io.reactivex.functions.Consumer {
  /**
   * Fixed at creation, so every bitmap this consumer receives goes out with this same URL and
   * callback.
   */
  private final String imageUrl;
  private final VtoApplier.DownloadAndApplyCallback callback;

  private DownloadedBitmapConsumer(String imageUrl, VtoApplier.DownloadAndApplyCallback callback) {
    this.imageUrl = imageUrl;
    this.callback = callback;
  }

  public static io.reactivex.functions.Consumer create(String imageUrl, VtoApplier.DownloadAndApplyCallback callback) {
    return new DownloadedBitmapConsumer(imageUrl, callback);
  }

  @Override
  public final void accept(Object p0) throws Exception {
    PhotoMakeupInternal.lambda$null$4(imageUrl, callback, (Bitmap) p0);
  }
}
