/*
 * Lifecycle callbacks for a download task; EMPTY is the default when no listener is given.
 */
package app.network;

public interface DownloadListener {
    void onStart();

    void onPause();

    void onError(Throwable exception);

    void onComplete();

    void onCancel();

    void onResume();

    DownloadListener EMPTY = new EmptyDownloadListener();
}
