/*
 * Builds the version-3 analytics event MCSDK_Create_Functionality, which carries one extra
 * parameter naming the feature that was created. The enum holds the string sent for each feature.
 */
package app.analytics;

import java.util.Map;

public final class CreateFunctionalityEvent extends ParamsBase {
    public CreateFunctionalityEvent(Functionality functionality) {
        super("MCSDK_Create_Functionality", "3");

        Map<String, String> params = baseParams();
        // A null functionality throws NullPointerException here, before any parameter is set.
        params.put("functionality", functionality.getValue());
        setParams(params);
    }

    public enum Functionality {
        MAKEUP("makeup"),

        NAILS("nails"),

        SKINCARE("skincare"),

        SHADE_FINDER("shade_finder"),

        FACE_ATTRIBUTE("face_attribute"),

        RING("ring"),

        BRACELET("bracelet"),

        WATCH("watch"),

        JEWELRY("stacking"),

        NECKLACE("necklace");

        private final String value;

        Functionality(String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }
    }
}
