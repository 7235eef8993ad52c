package com.renvivel.perfectlib.fennero.camera;

/**
 * Lipstick style.
 */
public class YMKPrimitiveData$LipstickStyle {
    private final String name;
    private final int width;
    private final int height;
    private final StyleType type;

    /**
     * Shared placeholder style, 50 by 50, whose type resolves to NONE because the name NULL
     * matches no label.
     */
    public static final YMKPrimitiveData$LipstickStyle NULL_STYLE = new YMKPrimitiveData$LipstickStyle("NULL", 50, 50);

    public YMKPrimitiveData$LipstickStyle(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
        // Type is derived from the name, so a name such as UPPER_LOWER gives UPPER_LOWER and an
        // unknown name gives NONE.
        type = StyleType.fromLabel(name);
    }

    public int getHeight() {
        return height;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public enum StyleType {
        /**
         * OMBRE and NONE share a label; fromLabel checks OMBRE first, so that label always
         * resolves to OMBRE.
         */
        OMBRE("style_lipstick_01"),
        UPPER_LOWER("upper_lower"),
        NONE("style_lipstick_01");

        private final String label;

        StyleType(final String label) {
            this.label = label;
        }

        /**
         * Unmatched or null labels fall back to NONE.
         */
        public static StyleType fromLabel(final String label) {
            for (final StyleType styleType : StyleType.values()) {
                if (styleType.getLabel().equalsIgnoreCase(label)) {
                    return styleType;
                }
            }
            return NONE;
        }

        public final String getLabel() {
            return label;
        }
    }
}
