/*
 * RxJava action that, when run, passes the captured LookHandler and list of looks to
 * LookHandler.deleteLocalLooks.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Action;

import java.util.List;

final class LookRunnable3 implements Action {
  private final LookHandler handler;
  private final List looks;

  private LookRunnable3(LookHandler lookHandler, List list) {
    handler = lookHandler;
    looks = list;
  }

  public static Action create(LookHandler lookHandler, List list) {
    return new LookRunnable3(lookHandler, list);
  }

  @Override
  public final void run() {
    // The list is held by reference, so changes made to it after create are seen when the action
    // runs.
    LookHandler.deleteLocalLooks(handler, looks);
  }
}
