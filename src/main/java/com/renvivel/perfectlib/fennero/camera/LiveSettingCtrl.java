package com.renvivel.perfectlib.fennero.camera;

import com.renvivel.perfectlib.ph.template.EffectRepository;
import com.renvivel.perfectlib.ymk.model.BeautyMode;

import java.util.EnumMap;
import java.util.Map;

/**
 * The live face renderer's current settings: one payload (HairDyePayload, EyeShadowLinerPayload,
 * FaceContourPayload, LipLinerPayload, ...) per makeup mode; a mode with a payload is enabled.
 */
public final class LiveSettingCtrl {

    private final Map<BeautyMode, Object> payloads = new EnumMap<>(BeautyMode.class);

    /** The intensity a colour without a set intensity takes (the same for every mode). */
    public static int getDefaultIntensity(BeautyMode mode) {
        return (int) EffectRepository.DEFAULT_INTENSITY;
    }

    /** Sets the mode's payload; null turns the mode off. */
    public synchronized void setPayload(BeautyMode mode, Object payload) {
        if (payload == null) {
            payloads.remove(mode);
        } else {
            payloads.put(mode, payload);
        }
    }

    /** The mode's payload, or null when the mode is off. */
    public synchronized Object getPayload(BeautyMode mode) {
        return payloads.get(mode);
    }

    public synchronized boolean isEnabled(BeautyMode mode) {
        return payloads.containsKey(mode);
    }
}
