package com.renvivel.perfectlib.fennero.camera;

/**
 * Hair dye pattern type.
 */
public enum YMKPrimitiveData$HairDyePatternType {
    /**
     * Labels are matched case-insensitively by fromLabel.
     */
    UPPER_LOWER("upper_lower"),
    ONE_COLOR("one_color"),
    ONE_COLOR_OMBRE("one_color_ombre"),
    NONE("");

    private final String label;

    YMKPrimitiveData$HairDyePatternType(final String label) {
        this.label = label;
    }

    /**
     * Returns NONE for an unknown label or a null label, because equalsIgnoreCase(null) is false.
     */
    public static YMKPrimitiveData$HairDyePatternType fromLabel(final String label) {
        for (final YMKPrimitiveData$HairDyePatternType type : YMKPrimitiveData$HairDyePatternType.values()) {
            if (type.getLabel().equalsIgnoreCase(label)) {
                return type;
            }
        }
        return NONE;
    }

    public final String getLabel() {
        return label;
    }
}
