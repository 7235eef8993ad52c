package com.renvivel.perfectlib;

/**
 * Action that reports completion of a look deletion to the captured callback.
 */
final class DeleteLooksRunnable implements RxFunctions.ActionTask {
  private final LookHandler.DeleteLooksCallback callback;

  private DeleteLooksRunnable(LookHandler.DeleteLooksCallback deleteLooksCallback) {
    callback = deleteLooksCallback;
  }

  public static RxFunctions.ActionTask create(LookHandler.DeleteLooksCallback deleteLooksCallback) {
    return new DeleteLooksRunnable(deleteLooksCallback);
  }

  @Override
  public final void run() {
    // This runs once each time the action is invoked.
    callback.onComplete();
  }
}
