/*
 * Implements each DownloadListener callback as a no-op, so calling any of them, in any order, has
 * no effect.
 */
package app.network;

/**
 * The listener of a download nobody listens to.
 */
final class EmptyDownloadListener implements DownloadListener {
    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onError(Throwable exception) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onResume() {
    }
}
