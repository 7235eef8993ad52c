/*
 * Each apply call passes the emitted List unchanged to FenneRoInternal.processStrategyList, and
 * that call's result becomes the mapped value. All four bound fields are final, so one instance
 * supplies the same arguments for every list it maps.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Mapper that runs a list of details through FenneRoInternal with a fixed index, cache strategy
 * and download session.
 */
final class StrategyListMapper implements Function {

    private final FenneRoInternal handler;
    private final int index;
    private final DownloadCacheStrategy strategy;
    /**
     * The same cancelable session object is passed on every call, so all lists mapped by one
     * instance share it.
     */
    private final com.renvivel.perfectlib.internal.DownloadTaskCancelable session;

    private StrategyListMapper(final FenneRoInternal handler, final int index, final DownloadCacheStrategy strategy,
            final com.renvivel.perfectlib.internal.DownloadTaskCancelable session) {
        this.handler = handler;
        this.index = index;
        this.strategy = strategy;
        this.session = session;
    }

    public static Function create(final FenneRoInternal handler, final int index, final DownloadCacheStrategy strategy,
            final com.renvivel.perfectlib.internal.DownloadTaskCancelable session) {
        return new StrategyListMapper(handler, index, strategy, session);
    }

    @Override
    public final Object apply(final Object details) throws Exception {
        return FenneRoInternal.processStrategyList(handler, index, strategy, session, (List) details);
    }
}
