package com.renvivel.perfectlib;

import java.io.File;

import app.runtime.AppRuntime;

/** Where the SDK keeps installed fun stickers: one template folder per sticker guid. */
public final class FunStickerPaths {

    private FunStickerPaths() {
    }

    public static File getTemplateFolder(String guid) {
        return new File(AppRuntime.getContext().getFilesDir(), "perfectlib/funsticker/" + guid);
    }
}
