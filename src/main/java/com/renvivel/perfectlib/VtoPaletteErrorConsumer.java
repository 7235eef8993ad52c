/*
 * RxJava error consumer that passes the emitted throwable and the captured VtoObject.Callback to
 * VtoPalette.SubPalette.notifyError.
 */
package com.renvivel.perfectlib;

final class VtoPaletteErrorConsumer implements io.reactivex.functions.Consumer {
  private final VtoObject.Callback callback;

  private VtoPaletteErrorConsumer(VtoObject.Callback callback2) {
    callback = callback2;
  }

  public static io.reactivex.functions.Consumer create(VtoObject.Callback callback2) {
    return new VtoPaletteErrorConsumer(callback2);
  }

  @Override
  public final void accept(Object t) throws Exception {
    // Counterpart of VtoPaletteSuccessConsumer, which takes the same callback type for list
    // results.
    VtoPalette.SubPalette.notifyError(callback, (Throwable) t);
  }
}
