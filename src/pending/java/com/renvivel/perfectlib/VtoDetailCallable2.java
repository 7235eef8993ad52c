/*
 * Callable that defers VtoDetail.PaletteMajorDetail.loadDetail for the captured PaletteMajorDetail
 * until call() runs. The load happens on whichever thread invokes it, and its exceptions surface
 * from call().
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class VtoDetailCallable2 implements Callable {

    private final VtoDetail.PaletteMajorDetail owner;

    private VtoDetailCallable2(VtoDetail.PaletteMajorDetail argPaletteMajorDetail) {
        owner = argPaletteMajorDetail;
    }

    public static Callable create(VtoDetail.PaletteMajorDetail argPaletteMajorDetail) {
        return new VtoDetailCallable2(argPaletteMajorDetail);
    }

    @Override
    public final Object call() throws Exception {
        return VtoDetail.PaletteMajorDetail.loadDetail(owner);
    }
}
