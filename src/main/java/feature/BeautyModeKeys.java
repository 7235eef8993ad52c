package feature;

import com.renvivel.perfectlib.ymk.model.BeautyMode;

/** The SKU feature key of a makeup mode ("blush" for BLUSH) and back, as the id-system requests name them. */
public final class BeautyModeKeys {

    private BeautyModeKeys() {
    }

    public static String modeToKey(BeautyMode mode) {
        return mode.getFeatureType().toString();
    }

    /** The mode of a SKU feature key; an unknown key gives UNDEFINED. */
    public static BeautyMode keyToMode(String key) {
        return BeautyMode.valueOfSkuFeatureType(key);
    }
}
