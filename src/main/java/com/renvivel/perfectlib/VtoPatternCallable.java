/*
 * Defers VtoPattern.PaletteMajor.querySkus until call() runs, so the query can run later, for
 * example on a scheduler thread. The palette object, the dalveTro set and the refresh flag are
 * captured at creation.
 */
package com.renvivel.perfectlib;

import java.util.Set;
import java.util.concurrent.Callable;

final class VtoPatternCallable implements Callable {
    private final VtoPattern.PaletteMajor paletteMajor;
    private final Set dalveTro;
    private final boolean refresh;

    private VtoPatternCallable(VtoPattern.PaletteMajor paletteMajor, Set dalveTro, boolean refresh) {
        this.paletteMajor = paletteMajor;
        this.dalveTro = dalveTro;
        this.refresh = refresh;
    }

    public static Callable create(VtoPattern.PaletteMajor paletteMajor, Set dalveTro, boolean refresh) {
        return new VtoPatternCallable(paletteMajor, dalveTro, refresh);
    }

    @Override
    public Object call() throws Exception {
        // Anything querySkus throws propagates out of call().
        return VtoPattern.PaletteMajor.querySkus(paletteMajor, dalveTro, refresh);
    }
}
