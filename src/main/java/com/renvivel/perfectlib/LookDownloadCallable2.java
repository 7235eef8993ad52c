/*
 * Callable that captures a LookHandler, a makeup data source, download parameters and a
 * DownloadCallback, then runs LookHandler.startDownload with them when called. Nothing starts
 * until a caller invokes call, and the Object result is whatever startDownload returns.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupDataSource;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupItemMetadata;

import java.util.concurrent.Callable;

final class LookDownloadCallable2 implements Callable {
   private final LookHandler handler;
   private final MakeupDataSource makeupLook;
   private final DownloadTaskCancelable downloadParams;
   private final LookHandler.DownloadCallback callback;

   private LookDownloadCallable2(LookHandler handler, MakeupDataSource makeupLook, DownloadTaskCancelable downloadParams, LookHandler.DownloadCallback callback) {
      this.handler = handler;
      this.makeupLook = makeupLook;
      this.downloadParams = downloadParams;
      this.callback = callback;
   }

   public static Callable create(LookHandler handler, MakeupDataSource makeupLook, DownloadTaskCancelable downloadParams, LookHandler.DownloadCallback callback) {
      return new LookDownloadCallable2(handler, makeupLook, downloadParams, callback);
   }

   @Override
   public final Object call() throws Exception {
      // The data source is cast to MakeupItemMetadata here rather than at creation, so a
      // non-matching instance is accepted by create and only fails, with ClassCastException, when
      // call runs.
      return LookHandler.startDownload(this.handler, (MakeupItemMetadata) this.makeupLook, this.downloadParams, this.callback);
   }
}
