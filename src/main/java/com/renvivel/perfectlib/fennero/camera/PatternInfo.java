package com.renvivel.perfectlib.fennero.camera;

import com.renvivel.perfectlib.ph.template.EffectRepository;
import com.renvivel.perfectlib.ph.template.MaskRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A 3D pattern as the camera draws it, read from one of its stored mask rows: the model file (the
 * camera names a pattern's model by it), the object distance ratio and whether that ratio adapts
 * to the wrist (the template's rigid-body flag: a rigid model keeps its ratio).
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
    public String getPatternId() {
        return mask.obbPaths.isEmpty() ? "" : mask.obbPaths.get(0);
    }

    /** The template's object distance ratio ("" when unset). */
    public String getObjectDistanceRatio() {
        return extra.optString("object_distance_ratio");
    }

    /** Whether the distance ratio adapts to the wrist: the model is not a rigid body. */
    public boolean getExtraInfo() {
        return !EffectRepository.parseBoolean(extra.optString("is_rigid_body"));
    }
}
