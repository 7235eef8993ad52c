/*
 * RxJava function that turns an emitted string into the result of DownloadMakeupTask.buildUri,
 * using the task and Configuration.ImageSource captured at creation; any exception buildUri throws
 * reaches the stream as an error signal instead of a value.
 */
package app.idsystem;

import com.renvivel.perfectlib.Configuration;
import io.reactivex.functions.Function;

final class ImageSourceMapper implements Function {
    private final MakeupDownloads.DownloadMakeupTask owner;
    private final Configuration.ImageSource source;

    private ImageSourceMapper(MakeupDownloads.DownloadMakeupTask owner, Configuration.ImageSource source) {
        this.owner = owner;
        this.source = source;
    }

    public static Function create(MakeupDownloads.DownloadMakeupTask owner, Configuration.ImageSource source) {
        return new ImageSourceMapper(owner, source);
    }

    @Override
    public final Object apply(final Object object) throws Exception {
        return MakeupDownloads.DownloadMakeupTask.buildUri(owner, source, (String) object);
    }
}
