/*
 * An RxJava Action that logs, at info level, that insertToDb succeeded for the guid of the
 * captured BackgroundInfo.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import io.reactivex.functions.Action;
import app.prefs.Logger2;

import com.renvivel.perfectlib.ph.database.ymk.background.BackgroundInfo;

final class InsertSuccessAction implements Action {
    public static Action create(final BackgroundInfo info) {
        return new InsertSuccessAction(info);
    }

    private final BackgroundInfo info;

    private InsertSuccessAction(final BackgroundInfo info) {
        this.info = info;
    }

    @Override
    public void run() {
        // Uses the same tag and "[insertToDb]" prefix as InsertFailureLogger, so success and
        // failure lines for one guid can be matched in the log.
        Logger2.info("BackgroundDownloader", "[insertToDb] succeeded. guid=" + info.guid);
    }
}
