/*
 * RxJava Function that holds the state of one SKU-set download and, for each emitted list, passes
 * that state and the list to SkuHandler.handleSkuSets, returning its result. The maps, counter and
 * task are shared by reference, so every list mapped by the same instance, and any other code
 * holding those objects, sees the same collections and index.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class SkuSetsListMapper implements Function
{
    private final SkuHandler m_handler;
    private final Map m_loadedList;
    private final SkuHandler.DownloadSkuSetsCallback m_callback;
    /**
     * The same AtomicInteger object is passed on every call, so any change handleSkuSets makes to
     * it is seen by later calls.
     */
    private final AtomicInteger m_index;
    private final int m_totalCount;
    private final DownloadTaskCancelable m_task;
    private final boolean m_persist;
    private final Map m_newSet;

    private SkuSetsListMapper(final SkuHandler handler, final Map loadedList, final SkuHandler.DownloadSkuSetsCallback callback, final AtomicInteger index, final int totalCount, final DownloadTaskCancelable task, final boolean persist, final Map newSet)
    {
        m_handler = handler;
        m_loadedList = loadedList;
        m_callback = callback;
        m_index = index;
        m_totalCount = totalCount;
        m_task = task;
        m_persist = persist;
        m_newSet = newSet;
    }

    public static Function create(final SkuHandler handler, final Map loadedList, final SkuHandler.DownloadSkuSetsCallback callback, final AtomicInteger index, final int totalCount, final DownloadTaskCancelable task, final boolean persist, final Map newSet)
    {
        return new SkuSetsListMapper(handler, loadedList, callback, index, totalCount, task, persist, newSet);
    }

    @Override
    public final Object apply(final Object list) throws Exception
    {
        return SkuHandler.handleSkuSets(m_handler, m_loadedList, m_callback, m_index, m_totalCount, m_task, m_persist, m_newSet, (List)list);
    }
}
