/*
 * Guava AsyncFunction that continues a future chain by passing each TemplateResult, with the
 * captured DownloadMakeupTask, to DownloadMakeupTask.downloadTemplate and returning the
 * ListenableFuture it gives. Unlike FlaggedFutureMapper it binds no flag, and its apply declares
 * no checked exception.
 */
package app.idsystem;

import com.renvivel.perfectlib.ph.template.EffectRepository;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

final class  TaskFutureMapper implements AsyncFunction {
    private final MakeupDownloads.DownloadMakeupTask owner;

    private TaskFutureMapper(MakeupDownloads.DownloadMakeupTask owner) {
        this.owner = owner;
    }

    public static AsyncFunction create(MakeupDownloads.DownloadMakeupTask owner) {
        return new TaskFutureMapper(owner);
    }

    @Override
    public final ListenableFuture apply(final Object object){
        // The input must be an EffectRepository.TemplateResult or the cast fails.
        return MakeupDownloads.DownloadMakeupTask.downloadTemplate(owner, (EffectRepository.TemplateResult) object);
    }
}
