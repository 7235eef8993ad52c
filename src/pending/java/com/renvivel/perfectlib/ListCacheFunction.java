/*
 * Rx mapping step that holds four arguments fixed at creation and supplies each emitted List as
 * the fifth argument when calling PhotoMakeupInternal.downloadAndApplyLookList.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Binds the owner, index, cache strategy and request to
 * PhotoMakeupInternal.downloadAndApplyLookList, so that it runs for each emitted List.
 */
final class ListCacheFunction implements Function {

    private final PhotoMakeupInternal owner;
    private final int index;
    private final DownloadCacheStrategy strategy;
    private final DownloadTaskCancelable request;

    private ListCacheFunction(
        final PhotoMakeupInternal _owner, final int _index, final DownloadCacheStrategy _strategy,
        final DownloadTaskCancelable _request
    ) {
        owner = _owner;
        index = _index;
        strategy = _strategy;
        request = _request;
    }

    /**
     * The constructor is private, so create is the only way to build one, and the four values stay
     * the same for every List it later maps.
     */
    public static Function create(
        final PhotoMakeupInternal _owner, final int _index, final DownloadCacheStrategy _strategy,
        final DownloadTaskCancelable _request
    ) {
        return
            new ListCacheFunction(_owner, _index, _strategy, _request);
    }

    @Override
    public final Object apply(final Object _arg0) throws Exception {
        // A non-List value from upstream fails the cast with ClassCastException; the static call's
        // result becomes this function's output.
        return
            PhotoMakeupInternal.downloadAndApplyLookList(
                owner, index, strategy, request, (List)_arg0
            );
    }
}
