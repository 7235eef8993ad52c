/*
 * Callable that passes the captured File to ContentPreloader.openFileReader only when call runs,
 * so the file is not touched at create time.
 */
package com.renvivel.perfectlib;

import java.io.File;
import java.util.concurrent.Callable;

final class PreloadFileCallable implements Callable {
    private final File file;

    private PreloadFileCallable(final File file) {
        this.file = file;
    }

    public static Callable create(final File file) {
        return new PreloadFileCallable(file);
    }

    @Override
    public final Object call() throws Exception {
        return ContentPreloader.openFileReader(this.file);
    }
}
