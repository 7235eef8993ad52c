/*
 * Receives a download's progress, where 1.0 means the transfer has finished.
 */
package app.network;

public interface ProgressListener {
    void onProgress(double progress);
}
