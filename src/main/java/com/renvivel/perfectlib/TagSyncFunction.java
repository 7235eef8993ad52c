/*
 * RxJava Function that passes each incoming RequestTask.ResponseWrapper to
 * TagHandler.storeTagSyncResult. It also passes four values captured at creation: a sync type, a
 * progress listener, a download session and a boolean flag.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import io.reactivex.functions.Function;

final class TagSyncFunction implements Function {
  private final TagHandler.SyncType tagSource;
  private final app.network.ProgressListener request;
  private final DownloadTaskCancelable session;
  /**
   * Stored as a primitive copy and passed through unchanged; its effect is decided inside
   * storeTagSyncResult.
   */
  private final boolean flag;

  private TagSyncFunction(
      TagHandler.SyncType tagSource, app.network.ProgressListener request, DownloadTaskCancelable session,
      boolean flag) {
    this.tagSource = tagSource;
    this.request = request;
    this.session = session;
    this.flag = flag;
  }

  public static Function create(
      TagHandler.SyncType tagSource, app.network.ProgressListener request, DownloadTaskCancelable session,
      boolean flag) {
    return new TagSyncFunction(tagSource, request, session, flag);
  }

  @Override
  public final Object apply(Object p0) throws Exception {
    // The response goes in as the last argument. The four captured values stay the same for every
    // emission of the stream.
    return TagHandler.storeTagSyncResult(
        tagSource, request, session, flag, (app.network.RequestTask.ResponseWrapper) p0);
  }
}
