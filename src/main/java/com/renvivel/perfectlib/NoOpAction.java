/*
 * Shared RxJava action that does nothing, for places that require an Action but have no work to
 * run.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Action;

final class NoOpAction implements Action {
  private static final NoOpAction instance = new NoOpAction();
  private NoOpAction() {}

  public static Action getInstance() {
    return instance;
  }

  @Override
  public final void run() {
  }
}
