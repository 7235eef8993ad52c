/*
 * RxJava Function that maps each incoming MakeupItemMetadata through
 * ApplyEffectUtility.access$7100. It passes four values fixed at creation: a cancelable download
 * session, a progress listener, a DownloadCacheStrategy and an image source.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupItemMetadata;
import app.network.ProgressListener;
import io.reactivex.functions.Function;

final class MakeupFunction implements Function {
  private final DownloadTaskCancelable session;
  private final ProgressListener request;
  /**
   * The same strategy object is used for every item this function processes.
   */
  private final DownloadCacheStrategy strategy;
  private final Configuration.ImageSource imageSource;

  private MakeupFunction(
      DownloadTaskCancelable session,
      ProgressListener request,
      DownloadCacheStrategy strategy,
      Configuration.ImageSource imageSource) {
    this.session = session;
    this.request = request;
    this.strategy = strategy;
    this.imageSource = imageSource;
  }

  public static Function create(
      DownloadTaskCancelable session,
      ProgressListener request,
      DownloadCacheStrategy strategy,
      Configuration.ImageSource imageSource) {
    return new MakeupFunction(session, request, strategy, imageSource);
  }

  @Override
  public final Object apply(Object p0) throws Exception {
    // Every call gets the same four captured values and only the metadata item changes between
    // emissions. An input of another type fails the cast and becomes a stream error.
    return ApplyEffectUtility.access$7100(
        session, request, strategy, imageSource, (MakeupItemMetadata) p0);
  }
}
