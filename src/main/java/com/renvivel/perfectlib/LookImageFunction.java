/*
 * RxJava Function that hands each incoming Sku to SkuErrorHandler.downloadSkuByProtocolMethod,
 * along with an image source, a download session and a network priority, all captured at creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import app.network.NetworkTaskManager;
import io.reactivex.functions.Function;

final class LookImageFunction implements Function {
  private final Configuration.ImageSource imageSource;
  private final DownloadTaskCancelable session;
  /**
   * Despite its name, this field holds a NetworkTaskManager.Priority, not a request object.
   */
  private final NetworkTaskManager.Priority request;

  private LookImageFunction(
      Configuration.ImageSource imageSource, DownloadTaskCancelable session,
      NetworkTaskManager.Priority request) {
    this.imageSource = imageSource;
    this.session = session;
    this.request = request;
  }

  public static Function create(
      Configuration.ImageSource imageSource, DownloadTaskCancelable session,
      NetworkTaskManager.Priority request) {
    return new LookImageFunction(imageSource, session, request);
  }

  @Override
  public final Object apply(Object p0) throws Exception {
    // The input must be a Sku. Whatever downloadSkuByProtocolMethod returns is passed on unchanged
    // as this function's result.
    return SkuErrorHandler.downloadSkuByProtocolMethod(
        imageSource, session, request, (com.renvivel.perfectlib.ph.database.ymk.sku.Sku) p0);
  }
}
