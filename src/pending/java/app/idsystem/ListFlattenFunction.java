package app.idsystem;

import io.reactivex.functions.Function;

import java.util.List;

import app.idsystem.MakeupDownloads.DownloadMakeupTask;

/**
 * Stateless, so a single shared instance is reused. Input must be a List.
 */
final class ListFlattenFunction implements
        Function {
    private static final ListFlattenFunction INSTANCE = new ListFlattenFunction();

    private ListFlattenFunction() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object object) throws Exception {
        return DownloadMakeupTask.flattenList((List) object);
    }
}
