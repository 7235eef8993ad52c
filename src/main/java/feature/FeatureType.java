package feature;

import java.util.Locale;

/**
 * The SKU feature types of the content server; toString gives the server's name, e.g. "eye_shadow".
 */
public enum FeatureType {
    BLUSH, SKIN_TONE, FACE_CONTOUR_PATTERN, BRONZER, CONCEALER, EYE_LINE, EYE_LASH, EYE_SHADOW, EYE_BROW, EYE_CONTACT,
    LIPSTICK, LIP_LINER, HAIR_DYE, EYE_WEAR, HAIR_BAND, NECKLACE, EARRINGS, NAIL, WATCH, BRACELET, RING, JEWELRY,
    BACKGROUND, UNDEFINED;

    /**
     * The makeup (template) version the SKU list of a type is asked for; no type asks for another than the SDK's.
     */
    public static String versionFor(String type) {
        return String.valueOf(com.renvivel.perfectlib.ph.template.TemplateVersion.VERSION);
    }

    @Override
    public String toString() {
        return name().toLowerCase(Locale.US);
    }
}
