/*
 * RxJava mapping function, shared as one instance, that takes the result out of a
 * RequestTask.ResponseWrapper; any other input fails with ClassCastException.
 */
package app.network;

import io.reactivex.functions.Function;

final class ResultUnwrapper implements Function {
    private static final ResultUnwrapper INSTANCE = new ResultUnwrapper();

    private ResultUnwrapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object wrapper) throws Exception {
        return ((RequestTask.ResponseWrapper) wrapper).getResult();
    }
}
