/*
 * Guava function that casts each input to TaskInput and returns DownloadMakeupTask.mapItemResult
 * for the captured task; unlike BooleanMapper it binds the task itself rather than a flag.
 */
package app.idsystem;

import com.google.common.base.Function;

final class ItemResultMapper implements Function {
    private final MakeupDownloads.DownloadMakeupTask owner;

    private ItemResultMapper(MakeupDownloads.DownloadMakeupTask owner) {
        this.owner = owner;
    }

    public static Function create(MakeupDownloads.DownloadMakeupTask owner) {
        return new ItemResultMapper(owner);
    }

    @Override
    public final Object apply(final Object object){
        return MakeupDownloads.DownloadMakeupTask.mapItemResult(owner, (MakeupDownloads.DownloadMakeupTask.TaskInput) object);
    }
}
