package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

/**
 * Defers JewelryLookHandler.runRequest for the captured handler and cancelable request until the
 * action runs.
 */
final class JewelryLookAction implements RxFunctions.ActionTask {
  private final JewelryLookHandler handler;
  private final DownloadTaskCancelable request;

  private JewelryLookAction(JewelryLookHandler jewelry, DownloadTaskCancelable request) {
    this.handler = jewelry;
    this.request = request;
  }

  public static RxFunctions.ActionTask create(JewelryLookHandler handler, DownloadTaskCancelable request) {
    return new JewelryLookAction(handler, request);
  }

  @Override
  public final void run() throws Exception {
    // Exceptions thrown here propagate to the reactive chain.
    JewelryLookHandler.runRequest(this.handler, this.request);
  }
}
