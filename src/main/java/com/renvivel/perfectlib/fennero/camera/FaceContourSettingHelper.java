package com.renvivel.perfectlib.fennero.camera;

import com.renvivel.perfectlib.ymk.model.BeautyMode;

/** Reads the current face contour parts from the live settings. */
public final class FaceContourSettingHelper {

    private FaceContourSettingHelper() {
    }

    /** The highlight part of the live face contour setting, or null when there is none. */
    public static FaceContourPayload.Setting getHighlightSetting(LiveSettingCtrl liveSettingCtrl) {
        final FaceContourPayload payload = getPayload(liveSettingCtrl);
        return payload != null ? payload.getHighlightSetting() : null;
    }

    /** The contour part of the live face contour setting, or null when there is none. */
    public static FaceContourPayload.Setting getContourSetting(LiveSettingCtrl liveSettingCtrl) {
        final FaceContourPayload payload = getPayload(liveSettingCtrl);
        return payload != null ? payload.getContourSetting() : null;
    }

    private static FaceContourPayload getPayload(LiveSettingCtrl liveSettingCtrl) {
        final Object payload = liveSettingCtrl.getPayload(BeautyMode.FACE_CONTOUR);
        return payload instanceof FaceContourPayload ? (FaceContourPayload) payload : null;
    }
}
