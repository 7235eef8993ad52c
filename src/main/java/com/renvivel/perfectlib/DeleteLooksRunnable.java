/*
 * RxJava completion action that signals the captured DeleteLooksCallback when run. It carries no
 * result.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Action;

final class DeleteLooksRunnable implements Action {
  private final LookHandler.DeleteLooksCallback callback;

  private DeleteLooksRunnable(LookHandler.DeleteLooksCallback deleteLooksCallback) {
    callback = deleteLooksCallback;
  }

  public static Action create(LookHandler.DeleteLooksCallback deleteLooksCallback) {
    return new DeleteLooksRunnable(deleteLooksCallback);
  }

  @Override
  public final void run() {
    // A null callback given to create fails here rather than at construction.
    callback.onComplete();
  }
}
