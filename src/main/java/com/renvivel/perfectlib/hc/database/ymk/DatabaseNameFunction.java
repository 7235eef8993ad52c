package com.renvivel.perfectlib.hc.database.ymk;

import com.google.common.base.Function;

final class DatabaseNameFunction implements Function {
    private static final DatabaseNameFunction INSTANCE = new DatabaseNameFunction();

    private DatabaseNameFunction() {
        // only internal use
    }

    public static Function instance() {
        return INSTANCE;
    }

    /**
     * A column name becomes its condition with a bound argument.
     */
    @Override
    public Object apply(Object input) {
        return input + "=?";
    }
}
