/*
 * Wraps BackgroundDownloader.insertToDb for one BackgroundInfo as an RxJava Action, so the insert
 * only happens when run is called, on whatever thread calls it.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import io.reactivex.functions.Action;

import com.renvivel.perfectlib.ph.database.ymk.background.BackgroundInfo;

final class DbInsertAction implements Action {
    public static Action create(final BackgroundDownloader downloader, final BackgroundInfo info) {
        return new DbInsertAction(downloader, info);
    }

    private final BackgroundDownloader downloader;
    private final BackgroundInfo info;

    private DbInsertAction(final BackgroundDownloader downloader, final BackgroundInfo info) {
        this.downloader = downloader;
        this.info = info;
    }

    @Override
    public void run() throws Exception {
        // Any exception from insertToDb leaves run unchanged, because Action.run declares throws
        // Exception.
        downloader.insertToDb(info);
    }
}
