package app.idsystem;

import android.util.Pair;

import com.renvivel.perfectlib.ph.template.EffectRepository;

import com.google.common.base.Function;
import app.idsystem.MakeupDownloads.DownloadMakeupTask;

/**
 * Ignores the zipped file it is given and maps the stored template and pair through the task.
 */
final class PairTransformFunction implements
        Function {
    private final DownloadMakeupTask task;
    private final EffectRepository.TemplateResult template;
    private final Pair pair;

    private PairTransformFunction(final DownloadMakeupTask task, final EffectRepository.TemplateResult template, final Pair pair) {
        this.task = task;
        this.template = template;
        this.pair = pair;
    }

    public static Function of(final DownloadMakeupTask task, final EffectRepository.TemplateResult template, final Pair pair) {
        return new PairTransformFunction(task, template, pair);
    }

    @Override
    public final Object apply(final Object zippedFile) {
        return DownloadMakeupTask.mapTemplatePair(task, template, pair);
    }
}
