/*
 * Error mapper that passes a failure and a fixed string to ContentPreloader.onMappingTableError
 * and returns its result.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class PreloadErrorHandler implements Function {

    private final String value;

    private PreloadErrorHandler(String str) {
        this.value = str;
    }

    public static Function create(String str) {
        return new PreloadErrorHandler(str);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // Any exception the helper throws replaces the original error downstream.
        return ContentPreloader.onMappingTableError(this.value, (Throwable) obj);
    }
}
