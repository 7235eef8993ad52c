/*
 * RxJava function that casts its input to a List and returns LookMakeupTask.buildEntries for the
 * captured look task, so a list emitted upstream becomes whatever that method builds from it.
 */
package app.idsystem;

import io.reactivex.functions.Function;

import java.util.List;

final class ListMapper implements Function {
    private final MakeupDownloads.LookMakeupTask owner;

    private ListMapper(MakeupDownloads.LookMakeupTask owner) {
        this.owner = owner;
    }

    public static Function create(MakeupDownloads.LookMakeupTask owner) {
        return new ListMapper(owner);
    }

    @Override
    public final Object apply(final Object object) throws Exception {
        return MakeupDownloads.LookMakeupTask.buildEntries(owner, (List) object);
    }
}
