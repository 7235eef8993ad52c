package com.renvivel.perfectlib;

/**
 * Stateless, so one shared instance serves every subscriber.
 */
final class RingVtoFinishAction implements sg.d_2 {

    private static final RingVtoFinishAction INSTANCE = new RingVtoFinishAction();

    private RingVtoFinishAction() {}

    public static sg.d_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object unused) throws Exception {
        RingVtoApplier.applyRingDefaults();
    }
}
