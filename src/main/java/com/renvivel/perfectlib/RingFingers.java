package com.renvivel.perfectlib;

/**
 * Ring positions as the hand AR engine numbers its ring slots.
 */
final class RingFingers {

    private RingFingers() {
    }

    static final class Lookup {

        private Lookup() {
        }

        static int indexOf(RingPosition position) {
            return position.ordinal();
        }
    }
}
