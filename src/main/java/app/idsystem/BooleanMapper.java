/*
 * Guava function that binds a boolean when created and, on each apply, casts the input to
 * TaskInput and returns DownloadMakeupTask.toResult for that flag and input.
 */
package app.idsystem;

import com.google.common.base.Function;

final class BooleanMapper implements Function {
    private final boolean flag;

    private BooleanMapper(boolean flag) {
        this.flag = flag;
    }

    public static Function create(boolean flag) {
        return new BooleanMapper(flag);
    }

    @Override
    public final Object apply(final Object object){
        return MakeupDownloads.DownloadMakeupTask.toResult(flag, (MakeupDownloads.DownloadMakeupTask.TaskInput) object);
    }
}
