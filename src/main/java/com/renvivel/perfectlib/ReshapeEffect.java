/*
 * Lists the face reshape adjustments and ties each to one BeautyMode, then reads an effect's
 * current intensity from the shared BeautyEngineHolder.engine. readIntensity asks getValue for the
 * "intensity" value of a face, and getValue picks the engine call from the mode: cheekbone and jaw
 * use readFaceValue, all others use readBeautyValue. Any throwable raised by the read is caught
 * and reported as intensity 0.
 */
package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.ymk.model.BeautyMode;

@Keep
@KeepPublicClassMembers
public enum ReshapeEffect
{
    FACE_SHAPE_OVERALL(BeautyMode.FACE_RESHAPE),
    FACE_SHAPE_LEFT(BeautyMode.FACE_RESHAPE_LEFT),
    FACE_SHAPE_RIGHT(BeautyMode.FACE_RESHAPE_RIGHT),
    FACE_WIDTH(BeautyMode.FACE_WIDTH),
    JAW(BeautyMode.FACE_JAW),
    CHEEKBONE(BeautyMode.FACE_CHEEKBONE),
    CHIN_LENGTH(BeautyMode.CHIN_LENGTH),
    CHIN_SHAPE_OVERALL(BeautyMode.CHIN_RESHAPE),
    CHIN_SHAPE_LEFT(BeautyMode.CHIN_RESHAPE_LEFT),
    CHIN_SHAPE_RIGHT(BeautyMode.CHIN_RESHAPE_RIGHT),
    NOSE_SIZE(BeautyMode.NOSE_SIZE),
    NOSE_LIFT(BeautyMode.NOSE_LENGTH),
    NOSE_BRIDGE(BeautyMode.NOSE_BRIDGE),
    NOSE_TIP(BeautyMode.NOSE_TIP),
    NOSE_WING(BeautyMode.NOSE_WING),
    NOSE_WIDTH(BeautyMode.NOSE_WIDTH),
    LIP_SIZE(BeautyMode.LIP_SIZE),
    LIP_WIDTH(BeautyMode.LIP_WIDTH),
    LIP_HEIGHT_OVERALL(BeautyMode.LIP_HEIGHT),
    LIP_HEIGHT_UPPER(BeautyMode.LIP_HEIGHT_UPPER),
    LIP_HEIGHT_LOWER(BeautyMode.LIP_HEIGHT_LOWER),
    LIP_PEAK(BeautyMode.LIP_PEAK),
    EYE_SIZE_OVERALL(BeautyMode.EYE_SIZE),
    EYE_SIZE_LEFT(BeautyMode.EYE_SIZE_LEFT),
    EYE_SIZE_RIGHT(BeautyMode.EYE_SIZE_RIGHT),
    EYE_WIDTH(BeautyMode.EYE_WIDTH),
    EYE_HEIGHT(BeautyMode.EYE_HEIGHT),
    EYE_DISTANCE(BeautyMode.EYE_DISTANCE),
    EYE_ANGLE(BeautyMode.EYE_SLANT),;

    /**
     * Mode that drives the engine-call choice in getValue; some constants map to modes of other
     * names, such as NOSE_LIFT to NOSE_LENGTH and EYE_ANGLE to EYE_SLANT.
     */
    final BeautyMode beautyMode;

    ReshapeEffect(BeautyMode beautyMode) {
        this.beautyMode = beautyMode;
    }

    final int getValue(final int faceId, final String valueName) {
        // Only CHEEKBONE and JAW carry these two modes, so only they take the face-value path; for
        // example, JAW.getValue(0, "intensity") calls readFaceValue(0, "intensity").
        if (beautyMode == BeautyMode.FACE_CHEEKBONE || beautyMode == BeautyMode.FACE_JAW) {
            return BeautyEngineHolder.engine.readFaceValue(faceId, valueName);
        }
        return BeautyEngineHolder.engine.readBeautyValue(faceId, valueName);
    }

    final int readIntensity(final int faceId) {
        try {
            // Any Throwable, including Errors, is caught, so a failed read returns 0 and cannot be
            // told apart from a real intensity of zero.
            return getValue(faceId, "intensity");
        } catch (Throwable ignore) {
        }
        return 0;
    }
}
