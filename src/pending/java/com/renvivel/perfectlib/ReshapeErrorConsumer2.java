/*
 * RxJava error consumer bound at creation to a single ReshapeIntensitiesCallback.
 */
package com.renvivel.perfectlib;

/**
 * Forwards a reshape error to the captured ReshapeIntensitiesCallback through FenneRoInternal.
 */
final class ReshapeErrorConsumer2 implements io.reactivex.functions.Consumer {
  private final VtoApplier.ReshapeIntensitiesCallback callback;

  private ReshapeErrorConsumer2(VtoApplier.ReshapeIntensitiesCallback callback2) {
    callback = callback2;
  }

  public static io.reactivex.functions.Consumer create(VtoApplier.ReshapeIntensitiesCallback callback2) {
    return new ReshapeErrorConsumer2(callback2);
  }

  @Override
  public final void accept(Object t) throws Exception {
    // The throwable is cast from the raw emission and passed with the callback. create does not
    // check for null, so a null callback is passed as is.
    FenneRoInternal.reportReshapeError(callback, (Throwable) t);
  }
}
