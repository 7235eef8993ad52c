package app.idsystem;

import com.renvivel.perfectlib.ph.template.EffectRepository.TemplateResult;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

import app.idsystem.MakeupDownloads.DownloadMakeupTask;

/**
 * Async step that starts the download for each template passed in; input must be an
 * EffectRepository.TemplateResult.
 */
final class FutureFunctionA implements
        AsyncFunction {
    private final DownloadMakeupTask task;

    private FutureFunctionA(final DownloadMakeupTask task) {
        this.task = task;
    }

    public static AsyncFunction of(
            final DownloadMakeupTask task) {
        return new FutureFunctionA(task);
    }

    @Override
    public final ListenableFuture apply(final Object template) throws Exception {
        return DownloadMakeupTask.downloadTemplate(task, (TemplateResult) template);
    }
}
