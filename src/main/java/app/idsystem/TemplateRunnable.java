package app.idsystem;

import com.renvivel.perfectlib.ph.template.EffectRepository;
import com.google.common.util.concurrent.SettableFuture;

import io.reactivex.functions.Action;
import app.idsystem.MakeupDownloads.DownloadMakeupTask;

/**
 * Action run when a template finishes, passing the task, error consumer and template to
 * completeTemplate.
 */
final class TemplateRunnable implements
        Action {
    private final DownloadMakeupTask task;
    private final SettableFuture errorConsumer;
    private final EffectRepository.TemplateResult template;

    private TemplateRunnable(final DownloadMakeupTask task, final SettableFuture errorConsumer, final EffectRepository.TemplateResult template) {
        this.task = task;
        this.errorConsumer = errorConsumer;
        this.template = template;
    }

    public static Action of(final DownloadMakeupTask task, final SettableFuture errorConsumer, final EffectRepository.TemplateResult template) {
        return new TemplateRunnable(task, errorConsumer, template);
    }

    @Override
    public final void run() throws Exception {
        DownloadMakeupTask.completeTemplate(task, errorConsumer, template);
    }
}
