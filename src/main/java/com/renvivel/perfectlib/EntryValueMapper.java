/*
 * Stateless shared Function that maps a Map.Entry to its value and drops the key; for example, the
 * entry a=5 becomes 5.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.Map;

final class EntryValueMapper implements Function {
    private static final EntryValueMapper INSTANCE;

    static {
        INSTANCE = new EntryValueMapper();
    }

    private EntryValueMapper() {
    }

    public static Function getInstance() {
        return EntryValueMapper.INSTANCE;
    }

    @Override
    public final Object apply(final Object o) {
        return ((Map.Entry) o).getValue();
    }
}
