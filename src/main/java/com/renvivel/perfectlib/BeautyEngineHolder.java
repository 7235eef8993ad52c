package com.renvivel.perfectlib;

/**
 * Checks of the render settings callers give the SDK.
 */
final class BeautyEngineHolder {

    /** The native makeup engine, whose per-face values ReshapeEffect reads (stand-in: stubs/). */
    static final BeautyEngine engine = new BeautyEngine();

    private BeautyEngineHolder() {
    }

    static final class Ranges {

        private Ranges() {
        }

        /** A strength or intensity is a percentage, 0 to 100. */
        static int checkInt(int value, String name) {
            if (value < 0 || value > 100) {
                throw new IllegalArgumentException(name + " must be in [0, 100], but was " + value);
            }
            return value;
        }

        /** A ratio is a fraction, 0 to 1. */
        static float checkFloat(float value, String name) {
            if (!(value >= 0f && value <= 1f)) {
                throw new IllegalArgumentException(name + " must be in [0, 1], but was " + value);
            }
            return value;
        }
    }
}
