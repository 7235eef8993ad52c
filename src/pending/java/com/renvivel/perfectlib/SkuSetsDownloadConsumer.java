/*
 * Consumer that, once a download step emits, calls SkuHandler.onDalveTroDownloaded with state
 * fixed at creation: two ids, a flag, two maps, a download callback, a shared AtomicInteger and a
 * total count.
 */
package com.renvivel.perfectlib;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class SkuSetsDownloadConsumer implements io.reactivex.functions.Consumer {

    private final String firstId;
    private final boolean flag;
    private final Map firstMap;
    private final String secondId;
    private final Map secondMap;
    private final SkuHandler.DownloadSkuSetsCallback callback;
    /**
     * Only the reference is stored, so every consumer built with the same AtomicInteger sees one
     * shared tally, while count stays fixed.
     */
    private final AtomicInteger counter;
    private final int count;

    private SkuSetsDownloadConsumer(String s, boolean flag, Map map, String s1, Map map1, SkuHandler.DownloadSkuSetsCallback downloadskusetscallback, AtomicInteger atomicinteger, int i) {
        firstId = s;
        this.flag = flag;
        firstMap = map;
        // The two ids and the two maps are passed on in creation order; both pairs share a type,
        // so nothing catches them being swapped.
        secondId = s1;
        secondMap = map1;
        callback = downloadskusetscallback;
        counter = atomicinteger;
        count = i;
    }

    public static io.reactivex.functions.Consumer create(String s, boolean flag, Map map, String s1, Map map1, SkuHandler.DownloadSkuSetsCallback downloadskusetscallback, AtomicInteger atomicinteger, int i) {
        return new SkuSetsDownloadConsumer(s, flag, map, s1, map1, downloadskusetscallback, atomicinteger, i);
    }

    /**
     * The emitted value is ignored. Only the state captured at creation is passed on to
     * SkuHandler.onDalveTroDownloaded.
     */
    @Override
    public final void accept(Object obj) throws Exception {
        SkuHandler.onDalveTroDownloaded(firstId, flag, firstMap, secondId, secondMap, callback, counter, count);
    }
}
