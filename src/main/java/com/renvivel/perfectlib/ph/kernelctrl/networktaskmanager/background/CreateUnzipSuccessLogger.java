/*
 * Rx success hook for the unzip step that logs the guid; the folder it receives is passed on
 * untouched.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import common.Logger;

import java.io.File;

final class CreateUnzipSuccessLogger implements io.reactivex.functions.Consumer<File> {
    private final String guid;

    private CreateUnzipSuccessLogger(String guid) {
        this.guid = guid;
    }

    public static io.reactivex.functions.Consumer<File> create(final String guid) {
        return new CreateUnzipSuccessLogger(guid);
    }

    @Override
    public final void accept(final File file) {
        Logger.info("BackgroundDownloader", "[createUnzipSingle] succeeded. guid=" + guid);
    }
}
