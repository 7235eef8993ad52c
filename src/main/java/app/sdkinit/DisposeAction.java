/*
 * Adapts a CompositeDisposable to an RxJava Action, so a doOnDispose hook can dispose at once
 * every per-domain init subscription collected in it.
 */
package app.sdkinit;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;

final class DisposeAction implements Action {
    private final CompositeDisposable disposable;

    private DisposeAction(CompositeDisposable disposable) {
        this.disposable = disposable;
    }

    public static Action create(CompositeDisposable disposable) {
        return new DisposeAction(disposable);
    }

    @Override
    public void run() {
        disposable.dispose();
    }
}
