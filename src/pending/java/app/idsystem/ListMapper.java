package app.idsystem;

import com.renvivel.thirdparty.io.reactivex.functions.Function;

import java.util.List;

/**
 * Builds the owner's file entry list from an emitted list, delegating to the look task.
 */
final class ListMapper implements Function {
    private final MakeupDownloader.LookMakeupTask owner;

    private ListMapper(MakeupDownloader.LookMakeupTask owner) {
        this.owner = owner;
    }

    public static Function create(MakeupDownloader.LookMakeupTask owner) {
        return new ListMapper(owner);
    }

    @Override
    public final Object apply(final Object object) throws Exception {
        // Exceptions from buildEntries propagate and fail the stream.
        return MakeupDownloader.LookMakeupTask.buildEntries(owner, (List) object);
    }
}
