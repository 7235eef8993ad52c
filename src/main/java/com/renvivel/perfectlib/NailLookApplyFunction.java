/*
 * Maps each MakeupDataSource emitted in a reactive chain to the result of
 * NailLookHandler.toLookInfo, using the handler captured at creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupDataSource;
import io.reactivex.functions.Function;

final class NailLookApplyFunction implements Function {

  private final NailLookHandler handler;


  private NailLookApplyFunction(NailLookHandler handler) {
    this.handler = handler;
  }


  public static Function create(NailLookHandler handler) {
    return new NailLookApplyFunction(handler);
  }


  @Override
  public Object apply(Object o) throws Exception {
    // The input must be a MakeupDataSource; otherwise the cast throws ClassCastException.
    return NailLookHandler.toLookInfo(handler, (MakeupDataSource) o);
  }

}
