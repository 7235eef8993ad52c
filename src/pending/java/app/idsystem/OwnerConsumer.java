package app.idsystem;

import app.rx.RxConsumer;

/**
 * Marks the owning download task as committing when the stream emits; the value is ignored.
 */
final class OwnerConsumer implements RxConsumer {
    private final MakeupDownloads.DownloadMakeupTask owner;

    private OwnerConsumer(MakeupDownloads.DownloadMakeupTask owner) {
        this.owner = owner;
    }

    public static RxConsumer create(MakeupDownloads.DownloadMakeupTask owner) {
        return new OwnerConsumer(owner);
    }

    @Override
    public final void accept(final Object object) throws Exception {
        MakeupDownloads.DownloadMakeupTask.markCommitting(owner);
    }
}
