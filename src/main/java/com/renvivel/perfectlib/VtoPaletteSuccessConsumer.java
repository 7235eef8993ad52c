/*
 * RxJava success consumer that passes each emitted List and the captured VtoObject.Callback to
 * VtoPalette.SubPalette.notifySuccess.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class VtoPaletteSuccessConsumer implements io.reactivex.functions.Consumer {
  private final VtoObject.Callback callback;

  private VtoPaletteSuccessConsumer(VtoObject.Callback callback2) {
    callback = callback2;
  }

  public static io.reactivex.functions.Consumer create(VtoObject.Callback callback2) {
    return new VtoPaletteSuccessConsumer(callback2);
  }

  @Override
  public final void accept(Object t) throws Exception {
    // Each emission calls notifySuccess again, so a stream that emits twice reports twice.
    VtoPalette.SubPalette.notifySuccess(callback, (List) t);
  }
}
