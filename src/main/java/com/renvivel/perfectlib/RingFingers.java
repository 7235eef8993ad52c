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

        /** The finger's name as the templates write a ring's position ("fore", "middle", "ring", "little"). */
        static String toName(RingPosition position) {
            return position.value;
        }
    }
}
