/*
 * Defers VtoDetail.PaletteMajorDetail.loadDetail for the captured detail until call() runs, and
 * returns whatever that call loads.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class VtoDetailCallable implements Callable {

    private final VtoDetail.PaletteMajorDetail detail;

    private VtoDetailCallable(VtoDetail.PaletteMajorDetail detail) {
        this.detail = detail;
    }

    public static Callable create(VtoDetail.PaletteMajorDetail detail) {
        return new VtoDetailCallable(detail);
    }

    @Override
    public final Object call() throws Exception {
        return VtoDetail.PaletteMajorDetail.loadDetail(detail);
    }

}
