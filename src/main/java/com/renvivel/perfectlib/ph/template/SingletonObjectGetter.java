/*
 * Shared stateless RxJava mapper that casts each item to listener.EffectListener and emits its
 * getObject() result. Any other item type throws ClassCastException.
 */
package com.renvivel.perfectlib.ph.template;

import io.reactivex.functions.Function;

final class SingletonObjectGetter implements Function {
    private static final SingletonObjectGetter INSTANCE = new SingletonObjectGetter();

    private SingletonObjectGetter() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object l) {
        return ((listener.EffectListener) l).getObject();
    }
}
