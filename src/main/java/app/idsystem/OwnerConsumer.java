/*
 * RxJava consumer that ignores the emitted value and calls markCommitting on the task captured at
 * creation, acting as a side-effect hook on whichever signal it is subscribed to.
 */
package app.idsystem;

import io.reactivex.functions.Consumer;

final class OwnerConsumer implements Consumer {
    private final MakeupDownloads.DownloadMakeupTask owner;

    private OwnerConsumer(MakeupDownloads.DownloadMakeupTask owner) {
        this.owner = owner;
    }

    public static Consumer create(MakeupDownloads.DownloadMakeupTask owner) {
        return new OwnerConsumer(owner);
    }

    @Override
    public final void accept(final Object object) throws Exception {
        owner.markCommitting();
    }
}
