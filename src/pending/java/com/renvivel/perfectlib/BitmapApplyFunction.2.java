package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import com.renvivel.thirdparty.io.reactivex.functions.Function;

/**
 * Maps each emitted Bitmap through the captured instance's default-effects pass.
 */
final class BitmapApplyFunction implements Function {

  private final PhotoMakeupInternal photoMakeup;


  private BitmapApplyFunction(PhotoMakeupInternal photoMakeup) {
    this.photoMakeup = photoMakeup;
  }


  public static Function create(PhotoMakeupInternal photoMakeup) {
    return new BitmapApplyFunction(photoMakeup);
  }


  @Override
  public Object apply(Object o) {
    // Input must be a Bitmap. The return value is whatever applyDefaultEffects produces, not
    // necessarily the same bitmap.
    return photoMakeup.applyDefaultEffects((Bitmap) o);
  }

}
