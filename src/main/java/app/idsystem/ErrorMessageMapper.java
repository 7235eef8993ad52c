/*
 * RxJava function that maps a Throwable to a new value by passing the text captured at creation
 * and that error to DownloadMakeupTask.wrapError.
 */
package app.idsystem;

import io.reactivex.functions.Function;

final class ErrorMessageMapper implements Function {
    private final String text;

    private ErrorMessageMapper(String text) {
        this.text = text;
    }

    public static Function create(String text) {
        return new ErrorMessageMapper(text);
    }

    @Override
    public final Object apply(final Object object) throws Exception {
        return MakeupDownloads.DownloadMakeupTask.wrapError(text, (Throwable) object);
    }
}
