/*
 * Runnable that disposes the held CompositeDisposable when run. After that, RxJava's
 * CompositeDisposable disposes at once any disposable added to it later.
 */
package com.renvivel.perfectlib;

final class DisposeRunnable implements Runnable {

    private final io.reactivex.disposables.CompositeDisposable disposable;

    private DisposeRunnable(io.reactivex.disposables.CompositeDisposable disposable) {
        this.disposable = disposable;
    }

    public static Runnable create(io.reactivex.disposables.CompositeDisposable disposable) {
        return new DisposeRunnable(disposable);
    }

    @Override
    public void run() {
        disposable.dispose();
    }
}
