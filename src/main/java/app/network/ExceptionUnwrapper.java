/*
 * Error handler for Single.onErrorResumeNext that turns a failure into a new failing Single,
 * replacing an ExecutionException with its cause when it has one; a single shared instance comes
 * from getInstance.
 */
package app.network;

import io.reactivex.functions.Function;
import java.util.concurrent.ExecutionException;
import io.reactivex.Single;

final class ExceptionUnwrapper implements Function {
    private static final ExceptionUnwrapper INSTANCE = new ExceptionUnwrapper();

    private ExceptionUnwrapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object oops) throws Exception {
        Throwable throwable = (Throwable) oops;

        // Report the cause of an ExecutionException instead of the wrapper itself.
        if ((throwable instanceof ExecutionException)) {
            Throwable cause = throwable.getCause();

            if (cause != null) {
                return Single.error(cause);
            }
        }

        return Single.error(throwable);
    }
}
