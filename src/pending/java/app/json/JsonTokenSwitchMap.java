package app.json;

final class JsonTokenSwitchMap {
    static final int[] tokenSwitchMap = new int[lg.c_2.a().length];

    static {
        try {
            tokenSwitchMap[lg.c_2.NULL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            tokenSwitchMap[lg.c_2.NUMBER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            tokenSwitchMap[lg.c_2.STRING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            tokenSwitchMap[lg.c_2.BOOLEAN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            tokenSwitchMap[lg.c_2.BEGIN_ARRAY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            tokenSwitchMap[lg.c_2.BEGIN_OBJECT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            tokenSwitchMap[lg.c_2.END_DOCUMENT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            tokenSwitchMap[lg.c_2.NAME.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            tokenSwitchMap[lg.c_2.END_OBJECT.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            tokenSwitchMap[lg.c_2.END_ARRAY.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
    }
}
