/*
 * Callable that postpones MakeupDownloads.DownloadMakeupTask.runDownloads until something calls
 * call(). It captures the owning task, the id collection, the image source, a settable future and
 * the template at creation. It passes them on unchanged and returns whatever runDownloads returns.
 * Nothing runs during construction, so these values are only used when call() fires.
 */
package app.idsystem;

import com.renvivel.perfectlib.Configuration;
import com.renvivel.perfectlib.ph.template.EffectRepository;
import com.google.common.util.concurrent.SettableFuture;

import java.util.Collection;
import java.util.concurrent.Callable;

final class DownloadCallable implements Callable {
    private final EffectRepository.TemplateResult template;
    private final SettableFuture not_in_use_new_succ;
    private final Configuration.ImageSource source_copy;
    private final MakeupDownloads.DownloadMakeupTask owner;
    private final Collection ids;

    private DownloadCallable(final MakeupDownloads.DownloadMakeupTask owner,
                             final Collection ids_copy,
                             final Configuration.ImageSource source_copy,
                             final SettableFuture not_in_use_new_succ,
                             final EffectRepository.TemplateResult template) {
        this.owner = owner;
        this.ids = ids_copy;
        this.source_copy = source_copy;
        this.not_in_use_new_succ = not_in_use_new_succ;
        this.template = template;
    }

    public static Callable create(final MakeupDownloads.DownloadMakeupTask owner,
                                  final Collection ids_copy,
                                  final Configuration.ImageSource source_copy,
                                  final SettableFuture not_in_use_new_succ,
                                  final EffectRepository.TemplateResult template) {
        return new DownloadCallable(owner, ids_copy, source_copy, not_in_use_new_succ, template);
    }

    @Override
    public final Object call() throws Exception {
        // Any exception thrown by runDownloads leaves call() unchanged, which the Callable
        // contract allows; an executor running this would record it as the task's failure.
        return MakeupDownloads.DownloadMakeupTask.runDownloads(owner, ids, source_copy, not_in_use_new_succ, template);
    }
}
