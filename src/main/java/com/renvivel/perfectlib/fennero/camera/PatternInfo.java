package com.renvivel.perfectlib.fennero.camera;

import com.renvivel.perfectlib.ph.template.EffectRepository;
import com.renvivel.perfectlib.ph.template.MaskRecord;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * A 3D pattern (watch, bracelet, ring) as the hand appliers draw it, read from one of its stored
 * mask rows: the model file, the object distance ratios (wrist; ring back and palm) and whether
 * the wrist ratio adapts to the wrist (the template's rigid-body flag: a rigid model keeps its
 * ratio).
 */
public final class PatternInfo {

    private final MaskRecord mask;
    private final JSONObject extra;

    public PatternInfo(MaskRecord mask) {
        this.mask = mask;
        JSONObject json;
        try {
            json = new JSONObject(mask.extraJson == null || mask.extraJson.isEmpty() ? "{}" : mask.extraJson);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        this.extra = json;
    }

    /** The model file of the pattern ("" when the mask has none). */
    public String getModelPath() {
        return mask.obbPaths.isEmpty() ? "" : mask.obbPaths.get(0);
    }

    /** The template's object distance ratio ("" when unset). */
    public String getObjectDistanceRatio() {
        return extra.optString("object_distance_ratio");
    }

    /** Whether the wrist distance ratio adapts to the wrist: the model is not a rigid body. */
    public boolean getPlacement() {
        return !EffectRepository.parseBoolean(extra.optString("is_rigid_body"));
    }

    /** The ring's object distance ratio on the back of the hand ("" when unset). */
    public String getBackRatio() {
        return extra.optString("object_distance_ratio_back");
    }

    /** The ring's object distance ratio on the palm side ("" when unset). */
    public String getPalmRatio() {
        return extra.optString("object_distance_ratio_palm");
    }

    /** The mask's intensity, when the template gives one; else none. */
    public List<Integer> getIntensities() {
        final String intensity = extra.optString("intensity").trim();
        if (intensity.isEmpty()) {
            return Collections.emptyList();
        }
        try {
            return Collections.singletonList(Integer.parseInt(intensity));
        } catch (NumberFormatException e) {
            return Collections.emptyList();
        }
    }
}
