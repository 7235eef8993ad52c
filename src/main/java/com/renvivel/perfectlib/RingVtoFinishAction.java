/*
 * Stateless, shared RxJava consumer: whatever value arrives is ignored, and each call runs
 * RingVtoApplier.applyRingDefaults.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class RingVtoFinishAction implements Consumer {

    private static final RingVtoFinishAction INSTANCE = new RingVtoFinishAction();

    private RingVtoFinishAction() {}

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object unused) throws Exception {
        RingVtoApplier.applyRingDefaults();
    }
}
