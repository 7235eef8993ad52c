package app.futures;

public interface CleanupFutureCallback<V> extends app.futures.FutureCallback<V> {
    /**
     * Runs after onSuccess or onFailure when registered through FutureCallbacks.addCallback.
     */
    void onFinally();
}
