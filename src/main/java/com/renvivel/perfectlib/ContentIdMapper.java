/*
 * Stateless shared RxJava function that turns each incoming string into a content id through
 * ContentPreloader.toContentId. Input that is not a String fails the cast.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class ContentIdMapper implements Function {

    private static final ContentIdMapper instance = new ContentIdMapper();

    private ContentIdMapper() {}

    public static Function instance() {
        return instance;
    }

    @Override
    public final Object apply(Object input) throws Exception {
        return ContentPreloader.toContentId((String) input);
    }
}
