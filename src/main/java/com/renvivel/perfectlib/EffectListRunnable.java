/*
 * Defers a call to ProductMappingUtility.access$5500 with a list captured at creation; each run
 * passes that same list reference.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class EffectListRunnable implements Runnable {
    private final List effects;

    private EffectListRunnable(List effects) {
        this.effects = effects;
    }

    public static Runnable create(List effects) {
        return new EffectListRunnable(effects);
    }

    @Override
    public final void run() {
        ProductMappingUtility.access$5500(this.effects);
    }
}
