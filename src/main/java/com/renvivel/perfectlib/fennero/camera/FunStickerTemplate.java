package com.renvivel.perfectlib.fennero.camera;

/** An installed fun sticker's template: its format version (the SDK reads version 5). */
public final class FunStickerTemplate {

    public static final int SUPPORTED_VERSION = 5;

    private final int version;

    public FunStickerTemplate(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    public boolean isSupportedVersion() {
        return version == SUPPORTED_VERSION;
    }
}
