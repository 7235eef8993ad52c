package com.renvivel.perfectlib.ph.template;

import java.util.Collections;
import java.util.List;

/**
 * One mask of a parsed pattern template, numbered from 1 within its pattern: its image files, the
 * mask attributes as JSON, thumbnails, the colour-mapping id, the model (obb) and occluder files and
 * the hair warping strength (-1 when the mask has none).
 */
public final class MaskRecord {

    public final String patternGuid;
    public final String maskIndex;
    public final List<String> sourcePaths;
    public final String extraJson;
    public final List<String> thumbnailPaths;
    public final String colorReferenceId;
    public final List<String> obbPaths;
    public final List<String> occluderPaths;
    public final int warpingStrength;

    public MaskRecord(String patternGuid, String maskIndex, List<String> sourcePaths, String extraJson,
                      List<String> thumbnailPaths, String colorReferenceId, List<String> obbPaths,
                      List<String> occluderPaths, int warpingStrength) {
        this.patternGuid = patternGuid;
        this.maskIndex = maskIndex;
        this.sourcePaths = Collections.unmodifiableList(sourcePaths);
        this.extraJson = extraJson;
        this.thumbnailPaths = Collections.unmodifiableList(thumbnailPaths);
        this.colorReferenceId = colorReferenceId;
        this.obbPaths = Collections.unmodifiableList(obbPaths);
        this.occluderPaths = Collections.unmodifiableList(occluderPaths);
        this.warpingStrength = warpingStrength;
    }

    /** The mask's image (its first source file), or null when it has none. */
    public String getPath() {
        return sourcePaths.isEmpty() ? null : sourcePaths.get(0);
    }

    /** A brow value of the mask attributes (ItemTemplate's browpositionx, ...); -1000 when the mask has none. */
    private int browValue(String key) {
        try {
            final String value = new org.json.JSONObject(extraJson).optString(key, "");
            return beauty.util.TemplateUtils.parseIntOr(value, -1000);
        } catch (org.json.JSONException | NullPointerException e) {
            return -1000;
        }
    }

    public int getBrowPositionX() {
        return browValue("browpositionx");
    }

    public int getBrowPositionY() {
        return browValue("browpositiony");
    }

    public int getBrowThickness() {
        return browValue("browthickness");
    }

    public int getBrowCurvature() {
        return browValue("browcurvature");
    }

    public int getBrowDefinition() {
        return browValue("browdefinition");
    }

    public int getBrowHeadLocation() {
        return browValue("browheadlocation");
    }

    public int getBrowTailLocation() {
        return browValue("browtaillocation");
    }
}
