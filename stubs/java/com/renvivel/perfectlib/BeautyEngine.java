// Stand-in for the SDK's native makeup engine (the face renderer that keeps each tracked face's beauty and
// reshape values), which can't run here: only the readers ReshapeEffect calls through BeautyEngineHolder.engine.
// No face is tracked, so no value was ever set and every value reads 0.
package com.renvivel.perfectlib;

final class BeautyEngine {

    /** A face-shape value (cheekbone, jaw) of the face. */
    int readFaceValue(int faceId, String valueName) {
        return 0;
    }

    /** A beauty (reshape) value of the face. */
    int readBeautyValue(int faceId, String valueName) {
        return 0;
    }
}
