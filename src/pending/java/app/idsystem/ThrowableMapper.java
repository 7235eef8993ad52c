package app.idsystem;

import app.functions.ResultMapper;

/**
 * Maps an error to a result through the owning task's error handling.
 */
final class ThrowableMapper implements ResultMapper {
    private final MakeupDownloader.DownloadMakeupTask owner;

    private ThrowableMapper(MakeupDownloader.DownloadMakeupTask owner) {
        this.owner = owner;
    }

    public static ResultMapper create(MakeupDownloader.DownloadMakeupTask owner) {
        return new ThrowableMapper(owner);
    }

    @Override
    public final Object apply(final Object object){
        // The input must be a Throwable or the cast fails.
        return MakeupDownloader.DownloadMakeupTask.handleError(owner, (Throwable) object);
    }
}
