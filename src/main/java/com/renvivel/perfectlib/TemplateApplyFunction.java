/*
 * Maps a downloaded Pair2.FileEntry to the result of
 * KernelHandler.PatternComponent.installContent. It supplies the runner, template GUID, download
 * listener and cancel handle captured when the function was built.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import io.reactivex.functions.Function;

final class TemplateApplyFunction implements Function {
    private final KernelHandler.PatternComponent runner;
    private final String guid;
    private final app.network.DownloadListener request;
    /**
     * This is the same cancel handle object the creator holds, and it is passed on unchanged with
     * each apply call.
     */
    private final DownloadTaskCancelable cancelable;

    private TemplateApplyFunction(KernelHandler.PatternComponent runner, String guid, app.network.DownloadListener request, DownloadTaskCancelable cancelable) {
        this.runner = runner;
        this.guid = guid;
        this.request = request;
        this.cancelable = cancelable;
    }

    public static Function create(KernelHandler.PatternComponent runner, String guid, app.network.DownloadListener request, DownloadTaskCancelable cancelable) {
        return new TemplateApplyFunction(runner, guid, request, cancelable);
    }

    @Override
    public Object apply(Object o) throws Exception {
        // One instance may be applied to several entries, and each call reuses the same four
        // captured values.
        return KernelHandler.PatternComponent.installContent(runner, guid, request, cancelable, (app.network.Pair2.FileEntry) o);
    }
}
