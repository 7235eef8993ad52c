/*
 * Exposes a background download as one Completable that finishes when the whole job does.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

public interface BackgroundDownloadJob {
    io.reactivex.Completable getCompletable();
}
