/*
 * Shared stateless mapper that casts each item to String and returns DalveTroManager.stripSuffix
 * of it. The single INSTANCE is reused by every caller of get.
 */
package com.renvivel.perfectlib;

import dalvetro.DalveTroManager;
import io.reactivex.functions.Function;

final class ParseStringFunction implements Function {

    private static final ParseStringFunction INSTANCE = new ParseStringFunction();

    // Do not permit instantiation of class
    private ParseStringFunction() {
    }

    public static Function get() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object t) {
        return DalveTroManager.stripSuffix((String) t);
    }
}
