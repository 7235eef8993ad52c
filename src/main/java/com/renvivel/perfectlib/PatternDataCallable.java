/*
 * Callable that defers VtoPattern.SubPalette.queryPalettes until it is called, passing the
 * palette, flag and map captured at creation and returning what that method returns.
 */
package com.renvivel.perfectlib;

import java.util.Map;
import java.util.concurrent.Callable;

final class PatternDataCallable implements Callable {

    private final VtoPattern.SubPalette palette;
    private final boolean enabled;
    /**
     * A raw map held by reference, so changes made by its owner before call runs are seen by the
     * query.
     */
    private final Map map;

    @Override
    public final Object call() throws Exception {
        return VtoPattern.SubPalette.queryPalettes(palette, enabled, map);
    }

    private PatternDataCallable(final VtoPattern.SubPalette palette, final boolean enabled, final Map map) {
        this.palette = palette;
        this.enabled = enabled;
        this.map = map;
    }

    public static Callable create(final VtoPattern.SubPalette palette, final boolean enabled, final Map map) {
        return new PatternDataCallable(palette, enabled, map);
    }
}
