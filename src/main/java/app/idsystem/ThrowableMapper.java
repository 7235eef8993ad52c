/*
 * Guava function that casts its input to Throwable and returns DownloadMakeupTask.handleError for
 * the captured task, so a failure becomes a returned value; a non-Throwable input fails the cast.
 */
package app.idsystem;

import com.google.common.base.Function;

final class ThrowableMapper implements Function {
    private final MakeupDownloads.DownloadMakeupTask owner;

    private ThrowableMapper(MakeupDownloads.DownloadMakeupTask owner) {
        this.owner = owner;
    }

    public static Function create(MakeupDownloads.DownloadMakeupTask owner) {
        return new ThrowableMapper(owner);
    }

    @Override
    public final Object apply(final Object object){
        return MakeupDownloads.DownloadMakeupTask.handleError(owner, (Throwable) object);
    }
}
