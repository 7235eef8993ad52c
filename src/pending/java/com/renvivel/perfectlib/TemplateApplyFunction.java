package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import io.reactivex.functions.Function;

/**
 * Captures the runner, guid, look request and cancel handle so a downloaded file entry can feed
 * the template task in a map step.
 */
final class TemplateApplyFunction implements Function {
    private final TemplateTasks.TemplateTaskRunner runner;
    private final String guid;
    private final NetworkTasks.LookTask.LookRequest request;
    private final DownloadTaskCancelable cancelable;

    private TemplateApplyFunction(TemplateTasks.TemplateTaskRunner runner, String guid, NetworkTasks.LookTask.LookRequest request, DownloadTaskCancelable cancelable) {
        this.runner = runner;
        this.guid = guid;
        this.request = request;
        this.cancelable = cancelable;
    }

    /**
     * The cancelable is shared with the caller, so cancelling the download through it also reaches
     * the template task started here.
     */
    public static Function create(TemplateTasks.TemplateTaskRunner runner, String guid, NetworkTasks.LookTask.LookRequest request, DownloadTaskCancelable cancelable) {
        return new TemplateApplyFunction(runner, guid, request, cancelable);
    }

    @Override
    public Object apply(Object o) throws Exception {
        // Each emitted value must be a NetworkTasks.FileTask.FileEntry. Its processing is handled
        // by TemplateTaskRunner.runTemplateTask.
        return TemplateTasks.TemplateTaskRunner.runTemplateTask(runner, guid, request, cancelable, (NetworkTasks.FileTask.FileEntry) o);
    }
}
