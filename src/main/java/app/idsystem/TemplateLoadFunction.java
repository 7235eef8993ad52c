/*
 * Guava function that ignores its input and returns DownloadMakeupTask.loadTemplate for the owning
 * task and template captured at creation. Each apply repeats the same call, whatever value reached
 * it.
 */
package app.idsystem;

import com.renvivel.perfectlib.ph.template.EffectRepository;

import com.google.common.base.Function;

final class TemplateLoadFunction implements Function {
    private final EffectRepository.TemplateResult template;
    private final MakeupDownloads.DownloadMakeupTask owner;

    private TemplateLoadFunction(final MakeupDownloads.DownloadMakeupTask owner, final EffectRepository.TemplateResult template) {
        this.owner = owner;
        this.template = template;
    }

    public static Function create(final MakeupDownloads.DownloadMakeupTask owner, final EffectRepository.TemplateResult template) {
        return new TemplateLoadFunction(owner, template);
    }

    @Override
    public final Object apply(final Object input) {
        return MakeupDownloads.DownloadMakeupTask.loadTemplate(this.owner, this.template);
    }
}
