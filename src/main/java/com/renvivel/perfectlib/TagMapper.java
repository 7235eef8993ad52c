/*
 * Stateless shared RxJava function that casts each emitted item to a List and returns
 * TagHandler.mapTags's result for it.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class TagMapper implements Function {
    private static final TagMapper instance = new TagMapper();

    private TagMapper() {
    }

    public static Function get() {
        return instance;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return TagHandler.mapTags((List) obj);
    }
}
