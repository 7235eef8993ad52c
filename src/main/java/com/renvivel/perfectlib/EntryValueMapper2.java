/*
 * Stateless RxJava function that maps each Map.Entry it receives to that entry's value.
 */
package com.renvivel.perfectlib;

import java.util.Map;

final class EntryValueMapper2 implements io.reactivex.functions.Function {
    private static final EntryValueMapper2 INSTANCE = new EntryValueMapper2();

    /**
     * Private, so the object getInstance returns is the only instance.
     */
    private EntryValueMapper2() {
    }

    public static io.reactivex.functions.Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object x0) {
        return ((Map.Entry) x0).getValue();
    }
}
