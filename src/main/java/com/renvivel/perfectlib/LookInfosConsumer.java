/*
 * Success handler for a reactive look-info query: the emitted List is handed, with the captured
 * callback, to LookHandler.onGetLookInfosSuccess.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

import java.util.List;

final class LookInfosConsumer implements Consumer {
  private final LookHandler.GetLookInfosWithGuidsCallback callback;

  private LookInfosConsumer(LookHandler.GetLookInfosWithGuidsCallback callback) {
    this.callback = callback;
  }

  public static Consumer create(LookHandler.GetLookInfosWithGuidsCallback callback) {
    return new LookInfosConsumer(callback);
  }

  @Override
  public final void accept(Object object) throws Exception {
    // The raw cast is unchecked, so element types are not verified here.
    LookHandler.onGetLookInfosSuccess(this.callback, (List) object);
  }
}
