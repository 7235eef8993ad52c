/*
 * RxJava error callback that casts each received value to Throwable and passes it, with the
 * LookMakeupTask captured at creation, to LookMakeupTask.onError; a non-Throwable value fails the
 * cast.
 */
package app.idsystem;

import io.reactivex.functions.Consumer;

final class ErrorConsumer implements Consumer {
    private final MakeupDownloads.LookMakeupTask owner;

    private ErrorConsumer(MakeupDownloads.LookMakeupTask owner) {
        this.owner = owner;
    }

    public static Consumer create(MakeupDownloads.LookMakeupTask owner) {
        return new ErrorConsumer(owner);
    }

    @Override
    public final void accept(final Object object) throws Exception {
        MakeupDownloads.LookMakeupTask.onError(owner, (Throwable) object);
    }
}
