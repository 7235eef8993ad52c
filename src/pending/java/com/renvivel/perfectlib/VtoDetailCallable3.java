/*
 * Callable holding one VtoDetail.EarringsDetail that returns VtoDetail.EarringsDetail.loadDetail
 * for it when called; loading waits until call, and any exception from loadDetail propagates out
 * of call.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class VtoDetailCallable3 implements Callable {
   private final VtoDetail.EarringsDetail detailLoader;

   private VtoDetailCallable3(VtoDetail.EarringsDetail detailLoader) {
      this.detailLoader = detailLoader;
   }

   public static Callable create(VtoDetail.EarringsDetail detailLoader) {
      return new VtoDetailCallable3(detailLoader);
   }

   @Override
   public final Object call() throws Exception {
      return VtoDetail.EarringsDetail.loadDetail(this.detailLoader);
   }
}
