package com.renvivel.perfectlib.hc.database.ymk;

import functions.ResultMapper;

final class DatabaseNameFunction implements ResultMapper {
    private static final DatabaseNameFunction INSTANCE = new DatabaseNameFunction();

    private DatabaseNameFunction() {
        // only internal use
    }

    public static ResultMapper instance() {
        return INSTANCE;
    }

    /**
     * The input must be a String; any other type throws ClassCastException.
     */
    @Override
    public Object apply(Object input) {
        return YmkDatabase.fromDatabaseId((String) input);
    }
}
