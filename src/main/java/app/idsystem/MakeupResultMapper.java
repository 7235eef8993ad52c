/*
 * Guava function bound to one DownloadMakeupTask that forwards each SkuItem input with that task
 * to DownloadMakeupTask.mapMakeupResult and returns that method's result unchanged; it keeps no
 * state beyond the captured task.
 */
package app.idsystem;

import com.google.common.base.Function;

import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupDataSource;

final class MakeupResultMapper implements Function {
    private final MakeupDownloads.DownloadMakeupTask owner;

    private MakeupResultMapper(MakeupDownloads.DownloadMakeupTask owner) {
        this.owner = owner;
    }

    public static Function create(MakeupDownloads.DownloadMakeupTask owner) {
        return new MakeupResultMapper(owner);
    }

    @Override
    public final Object apply(final Object object){
        // The input must be a MakeupDataSource.SkuItem or the cast fails.
        return MakeupDownloads.DownloadMakeupTask.mapMakeupResult(owner, (MakeupDataSource.SkuItem) object);
    }
}
