/*
 * Maps each CameraEvents.LiveCameraResult to PhotoMakeupInternal.access$14500. It supplies seven
 * values bound at creation: the instance, an index, a List, a download cache strategy, a
 * cancelable download task, a boolean flag and a progress listener. Every item mapped by one
 * instance shares those values.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class VtoApplyFunction2 implements Function {

    private final PhotoMakeupInternal vto;

    private final int index;

    private final List list;

    private final DownloadCacheStrategy strategy;

    private final com.renvivel.perfectlib.internal.DownloadTaskCancelable internalCallback;

    private final boolean flag;

    private final app.network.ProgressListener option;

    // Do not permit instantiation of class
    private VtoApplyFunction2(PhotoMakeupInternal vto,
                              int index, List list, DownloadCacheStrategy strategy, com.renvivel.perfectlib.internal.DownloadTaskCancelable internalCallback, boolean flag, app.network.ProgressListener option) {
        this.vto = vto;
        this.index = index;
        this.list = list;
        this.strategy = strategy;
        this.internalCallback = internalCallback;
        this.flag = flag;
        this.option = option;
    }

    public static Function create(PhotoMakeupInternal vto,
                                  int index, List list, DownloadCacheStrategy strategy, com.renvivel.perfectlib.internal.DownloadTaskCancelable internalCallback, boolean flag, app.network.ProgressListener option) {
        return new VtoApplyFunction2(vto, index, list, strategy, internalCallback, flag, option);
    }

    @Override
    public final Object apply(Object t) throws Exception {

        // The camera result is appended after the seven bound values, which keep the constructor's
        // order. If the helper's signature changes, the constructor, the fields and this call must
        // change together.
        return PhotoMakeupInternal.access$14500(vto,
                index, list, strategy, internalCallback, flag, option, (CameraEvents.LiveCameraResult) t);

    }
}
