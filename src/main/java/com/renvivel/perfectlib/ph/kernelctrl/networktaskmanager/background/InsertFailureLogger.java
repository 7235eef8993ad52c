/*
 * An RxJava Consumer whose log message marks it as the error callback for insertToDb; it logs the
 * error under the guid of the captured BackgroundInfo.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import io.reactivex.functions.Consumer;
import app.prefs.Logger2;

import com.renvivel.perfectlib.ph.database.ymk.background.BackgroundInfo;

final class InsertFailureLogger implements Consumer {
    public static Consumer create(final BackgroundInfo info) {
        return new InsertFailureLogger(info);
    }

    private final BackgroundInfo info;

    private InsertFailureLogger(final BackgroundInfo info) {
        this.info = info;
    }

    @Override
    public void accept(Object o) {
        // The cast assumes the value is a Throwable; any other value throws ClassCastException
        // before anything is logged.
        Throwable throwable = (Throwable) o;
        Logger2.error("BackgroundDownloader", "[insertToDb] failed. guid=" + info.guid, throwable);
    }
}
