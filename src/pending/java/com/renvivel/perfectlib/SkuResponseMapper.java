/*
 * Stateless Function that converts a ResponseEnvelope.EnvelopeResult into the result of
 * SkuHandler.parseSkuResponse; one INSTANCE serves all streams.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.ResponseEnvelope;

final class SkuResponseMapper implements io.reactivex.functions.Function {

  private static final SkuResponseMapper INSTANCE = new SkuResponseMapper();

  private SkuResponseMapper() {}


  public static io.reactivex.functions.Function getInstance() {
    return INSTANCE;
  }


  @Override
  public Object apply(Object o) {
    // Any other input type fails the cast.
    return SkuHandler.parseSkuResponse((ResponseEnvelope.EnvelopeResult) o);
  }

}
