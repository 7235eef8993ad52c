/*
 * RxJava consumer holding a SettableFuture and a TemplateResult captured at creation: when any
 * value arrives it ignores that value and calls DownloadMakeupTask.completeTemplate with the
 * stored future and template, so both arguments come from creation time, not from the emission.
 */
package app.idsystem;

import io.reactivex.functions.Consumer;

import com.renvivel.perfectlib.ph.template.EffectRepository;
import com.google.common.util.concurrent.SettableFuture;

final class TemplateFutureConsumer implements Consumer {
    private final SettableFuture
            future;
    private final EffectRepository.TemplateResult template;

    private TemplateFutureConsumer(SettableFuture future, EffectRepository.TemplateResult template) {
        this.future = future;
        this.template = template;
    }

    public static Consumer create(SettableFuture future, EffectRepository.TemplateResult template) {
        return new TemplateFutureConsumer(future, template);
    }

    @Override
    public final void accept(final Object object) throws Exception {
        MakeupDownloads.DownloadMakeupTask.completeTemplate(future, template);
    }
}
