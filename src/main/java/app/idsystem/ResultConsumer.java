/*
 * RxJava consumer that casts each emitted value to Pair2.FileEntry and passes it, with the
 * captured look task, to LookMakeupTask.onResult, the same task type ErrorConsumer forwards errors
 * to.
 */
package app.idsystem;

import app.network.Pair2;
import io.reactivex.functions.Consumer;

final class ResultConsumer implements Consumer {
    private final MakeupDownloads.LookMakeupTask owner;

    private ResultConsumer(MakeupDownloads.LookMakeupTask owner) {
        this.owner = owner;
    }

    public static Consumer create(MakeupDownloads.LookMakeupTask owner) {
        return new ResultConsumer(owner);
    }

    @Override
    public final void accept(final Object object) throws Exception {
        MakeupDownloads.LookMakeupTask.onResult(owner, (Pair2.FileEntry) object);
    }
}
