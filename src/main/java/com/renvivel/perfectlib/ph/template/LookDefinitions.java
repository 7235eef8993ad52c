package com.renvivel.perfectlib.ph.template;

import org.json.JSONObject;

/** The kinds of look a template's preset names, and the look name and description JSON the parser fills. */
public final class LookDefinitions {

    private LookDefinitions() {
    }

    /** A preset's look_type; an unknown or missing type is a plain (makeup) look. */
    public enum LookType {
        MAKEUP("makeup"),
        USERMADE("usermade");

        private final String value;

        LookType(String value) {
            this.value = value;
        }

        public static LookType fromValue(String value) {
            for (LookType type : values()) {
                if (type.value.equalsIgnoreCase(value == null ? "" : value.trim())) {
                    return type;
                }
            }
            return MAKEUP;
        }
    }

    /** The name JSON of a look, by language; the parser adds the languages the template names. */
    public static final class NameJsonBuilder {
        public JSONObject build() {
            return new JSONObject();
        }
    }

    /** The description JSON of a look, by language; the parser adds every language. */
    public static final class DescriptionJsonBuilder {
        public JSONObject build() {
            return new JSONObject();
        }
    }
}
