/*
 * RxJava consumer bound to a URL string and a DownloadAndApplyCallback. Each emitted Bitmap is
 * passed with both to PhotoMakeupInternal.access$12000, so every bitmap handled here is processed
 * with the URL captured at creation.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

final class DownloadAndApplyBitmapConsumer implements io.reactivex.functions.Consumer {
    private final VtoApplier.DownloadAndApplyCallback callback;
    private final String url;

    private DownloadAndApplyBitmapConsumer(String str, VtoApplier.DownloadAndApplyCallback downloadAndApplyCallback) {
        this.url = str;
        this.callback = downloadAndApplyCallback;
    }

    public static io.reactivex.functions.Consumer create(String str, VtoApplier.DownloadAndApplyCallback downloadAndApplyCallback) {
        return new DownloadAndApplyBitmapConsumer(str, downloadAndApplyCallback);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // Items that are not Bitmaps fail the cast with ClassCastException before reaching the
        // handler.
        PhotoMakeupInternal.access$12000(this.url, this.callback, (Bitmap) obj);
    }
}
