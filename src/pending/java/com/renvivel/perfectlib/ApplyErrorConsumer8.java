/*
 * RxJava error consumer that calls FenneRoInternal.notifyApplyError with the captured
 * VtoApplier.ApplyCallback.
 */
package com.renvivel.perfectlib;

final class ApplyErrorConsumer8 implements io.reactivex.functions.Consumer {
  private final VtoApplier.ApplyCallback callback;

  private ApplyErrorConsumer8(VtoApplier.ApplyCallback applyCallback) {
    callback = applyCallback;
  }

  public static io.reactivex.functions.Consumer create(VtoApplier.ApplyCallback applyCallback) {
    return new ApplyErrorConsumer8(applyCallback);
  }

  @Override
  public final void accept(Object t) throws Exception {
    // The emitted throwable is not passed on; notifyApplyError receives only the callback.
    FenneRoInternal.notifyApplyError(callback);
  }
}
