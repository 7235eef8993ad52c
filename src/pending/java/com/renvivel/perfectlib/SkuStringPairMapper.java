/*
 * Rx mapping step that passes the two strings captured at creation, first then second, plus each
 * emitted ResponseWrapper to SkuHandler.handleResponse.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class SkuStringPairMapper implements Function {
    private final String first;
    private final String second;

    private SkuStringPairMapper(String str, String str2) {
        first = str;
        second = str2;
    }

    public static Function create(String str, String str2) {
        return new SkuStringPairMapper(str, str2);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return SkuHandler.handleResponse(first, second, (DownloadTasks.SkuResponses.ResponseWrapper) obj);
    }
}
