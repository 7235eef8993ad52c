/*
 * Maps an Integer index from a stream to the element at that position in the captured list.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class ListIndexFunction<T> implements io.reactivex.functions.Function<Integer, T> {

    private final List<T> dataList;

    private ListIndexFunction(List<T> dataList) {
        this.dataList = dataList;
    }

    public static <T> io.reactivex.functions.Function<Integer, T> create(List<T> dataList) {
        return new ListIndexFunction<>(dataList);
    }

    @Override
    public final T apply(Integer integer) {
        return dataList.get(integer);
    }
}
