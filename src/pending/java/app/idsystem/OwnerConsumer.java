package app.idsystem;

import app.rx.RxConsumer;

/**
 * Marks the owning download task as committing when the stream emits; the value is ignored.
 */
final class OwnerConsumer implements RxConsumer {
    private final MakeupDownloader.DownloadMakeupTask owner;

    private OwnerConsumer(MakeupDownloader.DownloadMakeupTask owner) {
        this.owner = owner;
    }

    public static RxConsumer create(MakeupDownloader.DownloadMakeupTask owner) {
        return new OwnerConsumer(owner);
    }

    @Override
    public final void accept(final Object object) throws Exception {
        MakeupDownloader.DownloadMakeupTask.markCommitting(owner);
    }
}
