/*
 * Stateless shared RxJava function that treats each item as a String and returns
 * LookHandler.queryDownloadedMetadata's result for it; a non-String item throws
 * ClassCastException.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class LookFetchMapper implements Function {
    private static final LookFetchMapper instance = new LookFetchMapper();

    private LookFetchMapper() {
    }

    public static Function get() {
        return instance;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return LookHandler.queryDownloadedMetadata((String) obj);
    }
}
