/*
 * Guava AsyncFunction that binds a DownloadMakeupTask and a boolean, and for each incoming
 * EffectRepository.Template returns the ListenableFuture from DownloadMakeupTask.fetchTemplate for
 * that task, flag and template.
 */
package app.idsystem;

import com.renvivel.perfectlib.ph.template.EffectRepository;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

final class FlaggedFutureMapper implements AsyncFunction {
    private final MakeupDownloads.DownloadMakeupTask owner;
    private final boolean flag;

    private FlaggedFutureMapper(MakeupDownloads.DownloadMakeupTask owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    public static AsyncFunction create(MakeupDownloads.DownloadMakeupTask owner, boolean flag) {
        return new FlaggedFutureMapper(owner, flag);
    }

    @Override
    public final ListenableFuture apply(final Object object) throws Exception {
        // An exception thrown by fetchTemplate leaves apply; under Futures.transformAsync that
        // yields a failed output future.
        return MakeupDownloads.DownloadMakeupTask.fetchTemplate(owner, flag, (EffectRepository.Template) object);
    }
}
