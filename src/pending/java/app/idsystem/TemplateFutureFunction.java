package app.idsystem;

import com.renvivel.perfectlib.ph.template.TemplateInfo;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

import app.idsystem.MakeupDownloads.DownloadMakeupTask;

/**
 * Async step downloading each template with a flag captured when the step is created; input must
 * be a TemplateInfo.Template.
 */
final class TemplateFutureFunction implements
        AsyncFunction {
    private final DownloadMakeupTask task;
    private final boolean flag;

    private TemplateFutureFunction(final DownloadMakeupTask task, final boolean flag) {
        this.task = task;
        this.flag = flag;
    }

    public static AsyncFunction of(final DownloadMakeupTask task, final boolean flag) {
        return new TemplateFutureFunction(task, flag);
    }

    @Override
    public final ListenableFuture apply(final Object template) throws Exception {
        return DownloadMakeupTask.downloadTemplateWithFlag(task, flag, (TemplateInfo.Template) template);
    }
}
