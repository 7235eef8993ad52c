/*
 * RxJava function holding one guid. Each emitted List is passed with that guid to
 * SkuHandler.access$7700, and that call's result becomes the mapped value.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class SkuListFunction3 implements Function {
    private final String guid;

    private SkuListFunction3(String str) {
        this.guid = str;
    }

    public static Function create(String str) {
        return new SkuListFunction3(str);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return SkuHandler.access$7700(this.guid, (List) obj);
    }
}
