/*
 * Maps each json.JsonToken constant, by its ordinal, to a fixed case number from 1 to 10, so code
 * can switch on tokens using stable numbers. The table is sized from the length of copyValues()
 * and is filled once in the static initializer. Any token not listed keeps the value 0.
 */
package app.json;

final class JsonTokenSwitchMap {
    static final int[] tokenSwitchMap = new int[json.JsonToken.copyValues().length];

    static {
        // Each assignment has its own NoSuchFieldError catch. If a constant is missing from the
        // loaded JsonToken, only that entry is skipped and the rest are still filled.
        try {
            tokenSwitchMap[json.JsonToken.NULL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            tokenSwitchMap[json.JsonToken.NUMBER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            tokenSwitchMap[json.JsonToken.STRING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            tokenSwitchMap[json.JsonToken.BOOLEAN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            tokenSwitchMap[json.JsonToken.BEGIN_ARRAY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            tokenSwitchMap[json.JsonToken.BEGIN_OBJECT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            tokenSwitchMap[json.JsonToken.END_DOCUMENT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            tokenSwitchMap[json.JsonToken.NAME.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            tokenSwitchMap[json.JsonToken.END_OBJECT.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            tokenSwitchMap[json.JsonToken.END_ARRAY.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
    }
}
