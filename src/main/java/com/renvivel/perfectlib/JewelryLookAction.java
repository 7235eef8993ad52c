/*
 * RxJava completion action that calls JewelryLookHandler.access$6500 with the handler and the
 * download task captured at creation.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Action;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

final class JewelryLookAction implements Action {
  private final JewelryLookHandler handler;
  private final DownloadTaskCancelable request;

  private JewelryLookAction(JewelryLookHandler jewelry, DownloadTaskCancelable request) {
    this.handler = jewelry;
    this.request = request;
  }

  public static Action create(JewelryLookHandler handler, DownloadTaskCancelable request) {
    return new JewelryLookAction(handler, request);
  }

  @Override
  public final void run() throws Exception {
    // Declared to throw Exception, so a failure inside access$6500 propagates to RxJava instead of
    // being caught here.
    JewelryLookHandler.access$6500(this.handler, this.request);
  }
}
