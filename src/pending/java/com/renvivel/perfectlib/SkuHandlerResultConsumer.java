/*
 * Consumer that casts each emitted value to Boolean and reports it through
 * SkuHandler.handleResult, with the key string captured at creation.
 */
package com.renvivel.perfectlib;

final class SkuHandlerResultConsumer implements io.reactivex.functions.Consumer {
    private final String key;

    private SkuHandlerResultConsumer(String str) {
        key = str;
    }

    public static io.reactivex.functions.Consumer create(String str) {
        return new SkuHandlerResultConsumer(str);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        SkuHandler.handleResult(key, (Boolean) obj);
    }
}
