package color;

import feature.FeatureType;

/** Reads the names of template attributes. */
public final class ValueParser {

    private ValueParser() {
    }

    /** The makeup category a subcategory names ("blush" gives BLUSH); an unknown name gives UNDEFINED. */
    public static FeatureType toCategory(String subCategory) {
        for (FeatureType type : FeatureType.values()) {
            if (type.toString().equalsIgnoreCase(subCategory)) {
                return type;
            }
        }
        return FeatureType.UNDEFINED;
    }
}
