package com.renvivel.perfectlib;

/**
 * Shared action that does nothing, for chains that need a completion action.
 */
final class NoOpAction implements RxFunctions.ActionTask {
  private static final NoOpAction instance = new NoOpAction();
  private NoOpAction() {}

  public static RxFunctions.ActionTask getInstance() {
    return instance;
  }

  @Override
  public final void run() {
  }
}
