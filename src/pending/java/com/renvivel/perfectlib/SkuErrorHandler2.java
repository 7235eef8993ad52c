/*
 * RxJava Function that takes a SKU download failure and hands it, together with the captured SKU
 * list, counter, result map, progress listener and task count, to SkuHandler.handleSkuError,
 * emitting whatever that returns.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class SkuErrorHandler2 implements Function
{
    private final List m_skus;
    /**
     * Shared by reference with whoever created this handler, so the same counter object is passed
     * on every error this instance handles.
     */
    private final AtomicInteger m_counter;
    private final Map m_results;
    private final app.network.ProgressListener m_listener;
    private final int m_tasks;

    private SkuErrorHandler2(final List skus, final AtomicInteger counter, final Map results, final app.network.ProgressListener listener, final int tasks)
    {
        m_skus = skus;
        m_counter = counter;
        m_results = results;
        m_listener = listener;
        m_tasks = tasks;
    }

    public static Function create(final List skus, final AtomicInteger counter, final Map results, final app.network.ProgressListener listener, final int tasks)
    {
        return new SkuErrorHandler2(skus, counter, results, listener, tasks);
    }

    @Override
    public final Object apply(final Object error) throws Exception
    {
        return SkuHandler.handleSkuError(m_skus, m_counter, m_results, m_listener, m_tasks, (Throwable)error);
    }
}
