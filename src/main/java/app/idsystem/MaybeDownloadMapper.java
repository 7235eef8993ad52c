/*
 * Maps one ID_SYSTEM component to its own download Maybe, made by the component from the category,
 * priority and shared downloadManager given at creation. In downloadIdSystemSingle a Maybe that
 * completes empty simply adds nothing to the collected list, while one that fails makes the whole
 * Single fail.
 */
package app.idsystem;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.ph.template.EffectRepository;
import io.reactivex.functions.Function;
import app.network.NetworkTaskManager;
import app.prefs.Logger2;

final class MaybeDownloadMapper implements Function {
    private final int requestId;
    private final String categoryGuid;
    private final NetworkTaskManager.Priority priority;
    private final DownloadTaskCancelable downloadManager;

    private MaybeDownloadMapper(final int requestId, final String categoryGuid,
                                final NetworkTaskManager.Priority priority, final DownloadTaskCancelable downloadManager) {
        this.requestId = requestId;
        this.categoryGuid = categoryGuid;
        this.priority = priority;
        this.downloadManager = downloadManager;
    }

    public static Function create(final int requestId, final String categoryGuid,
                                  final NetworkTaskManager.Priority priority, final DownloadTaskCancelable downloadManager) {
        return new MaybeDownloadMapper(requestId, categoryGuid, priority, downloadManager);
    }

    @Override
    public Object apply(final Object item) throws Exception {
        Logger2.log("IdSystemDataHelper", "[#" + requestId + "] component#getDownloadMaybe()");
        final EffectRepository.TemplateComponent value = (EffectRepository.TemplateComponent) item;
        return value.getDownloadMaybe(categoryGuid, priority, downloadManager);
    }
}
