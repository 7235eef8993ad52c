/*
 * Default callback in which success and cleanup do nothing and failures are logged through Logger2
 * under the tag DefaultFutureCallback. Subclasses override only the methods they need.
 */
package app.futures;

import app.prefs.Logger2;

public class FutureCallback<V> implements CleanupFutureCallback<V> {
    @Override
    public void onFinally() {

    }

    @Override
    public void onFailure(Throwable throwable) {
        Logger2.error("DefaultFutureCallback", "onFailure", throwable);
    }

    @Override
    public void onSuccess(V data) {

    }
}
