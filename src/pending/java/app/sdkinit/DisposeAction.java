package app.sdkinit;

import disposables.CompositeDisposable;
import functions.ActionTask;

/**
 * Disposes all per-domain request subscriptions when the outer Single is disposed.
 */
final class DisposeAction implements ActionTask {
    private final CompositeDisposable disposable;

    private DisposeAction(CompositeDisposable disposable) {
        this.disposable = disposable;
    }

    public static ActionTask create(CompositeDisposable disposable) {
        return new DisposeAction(disposable);
    }

    @Override
    public void run() {
        disposable.dispose();
    }
}
