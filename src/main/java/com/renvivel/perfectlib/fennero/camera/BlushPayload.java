package com.renvivel.perfectlib.fennero.camera;

/**
 * The blush setting of the live face renderer. The renderer names a blush texture by the id of the
 * palette's texture (effect.TextureData), so a texture's type is its id.
 */
public final class BlushPayload {

    private BlushPayload() {
    }

    /** The renderer's texture type of the texture with this id ("" for none). */
    public static String textureIdToType(String textureId) {
        return textureId == null ? "" : textureId.trim();
    }
}
