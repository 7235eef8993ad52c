/*
 * Shared stateless Function that maps a List to KernelHandler.ImageComponent.firstFile of that
 * list; what an empty list yields is decided by firstFile.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class ListResultMapper implements Function {
    private static final ListResultMapper INSTANCE;

    static {
        INSTANCE = new ListResultMapper();
    }

    private ListResultMapper() {
    }

    public static Function getInstance() {
        return ListResultMapper.INSTANCE;
    }

    @Override
    public final Object apply(final Object o) throws Exception {
        return KernelHandler.ImageComponent.firstFile((List) o);
    }
}
