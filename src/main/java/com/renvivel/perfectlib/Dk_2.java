package com.renvivel.perfectlib;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * SkuHandler.getDalveTroListByEffect's step between the stored SKU sets of a type and their per-set
 * mapping. Its body exists nowhere in the tree: the sets pass on as loaded.
 */
final class Dk_2<T> implements Function<List<T>, SingleSource<List<T>>> {

    private static final Dk_2<?> INSTANCE = new Dk_2<>();

    private Dk_2() {
    }

    @SuppressWarnings("unchecked")
    static <T> Dk_2<T> a() {
        return (Dk_2<T>) INSTANCE;
    }

    @Override
    public SingleSource<List<T>> apply(List<T> records) {
        return Single.just(records);
    }
}
