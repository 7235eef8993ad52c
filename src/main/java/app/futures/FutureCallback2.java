/*
 * Abstract CleanupFutureCallback base whose onFinally does nothing, leaving onSuccess and
 * onFailure to subclasses.
 */
package app.futures;

public abstract class FutureCallback2<V> implements CleanupFutureCallback<V> {
    private final CancelSignal cancelSignal = new CancelSignal();

    @Override
    public void onFinally() {

    }

    static final class CancelSignal extends RuntimeException {
        private CancelSignal() {
        }
    }
}
