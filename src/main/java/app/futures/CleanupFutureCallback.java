/*
 * Extends Guava's FutureCallback with an onFinally hook, which FutureCallbacks runs after either
 * outcome.
 */
package app.futures;

public interface CleanupFutureCallback<V> extends com.google.common.util.concurrent.FutureCallback<V> {
    void onFinally();
}
