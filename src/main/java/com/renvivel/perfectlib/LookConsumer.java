/*
 * RxJava Consumer that ignores what is emitted and calls LookHandler.releaseCurrentTask with the
 * captured handler and download session each time any value arrives.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

final class LookConsumer implements Consumer {
  private final LookHandler handler;
  private final DownloadTaskCancelable session;

  private LookConsumer(LookHandler handler, DownloadTaskCancelable session) {
    this.handler = handler;
    this.session = session;
  }

  public static Consumer create(LookHandler handler, DownloadTaskCancelable session) {
    return new LookConsumer(handler, session);
  }

  @Override
  public final void accept(Object p0) throws Exception {
    // p0 is never read, so the emission's type and content make no difference here.
    LookHandler.releaseCurrentTask(handler, session);
  }
}
