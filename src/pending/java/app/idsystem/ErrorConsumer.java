package app.idsystem;

import app.rx.RxConsumer;

/**
 * Error callback of a look task: hands the failure to the owner's error handler.
 */
final class ErrorConsumer implements RxConsumer {
    private final MakeupDownloads.LookMakeupTask owner;

    private ErrorConsumer(MakeupDownloads.LookMakeupTask owner) {
        this.owner = owner;
    }

    public static RxConsumer create(MakeupDownloads.LookMakeupTask owner) {
        return new ErrorConsumer(owner);
    }

    @Override
    public final void accept(final Object object) throws Exception {
        // The cast assumes the stream signals a Throwable here.
        MakeupDownloads.LookMakeupTask.onError(owner, (Throwable) object);
    }
}
