/*
 * Produces texture coordinates for the renderer's quad from a Rotation and two flip flags.
 * getCoords picks one of four fixed tables by rotation, copies it, and then mirrors s or t values
 * in the copy. Rotation is therefore applied first, and the flips act on the rotated result.
 */
package com.torletro.clgpuimage;

/**
 * Texture coordinates for the four vertices of ImageRenderer.VERTEX_COORDS.
 */
public final class TextureCoordinates {

    private TextureCoordinates() {
    }

    /**
     * Vertex order is top-left, top-right, bottom-left, bottom-right; (0, 0) is the first texel
     * row uploaded.
     */
    public static final class TextureCoordinateTables {

        public static final float[] DEFAULT_COORDS = {
                0.0f, 0.0f,
                1.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 1.0f,
        };

        private static final float[] ROTATED_270 = {
                1.0f, 0.0f,
                1.0f, 1.0f,
                0.0f, 0.0f,
                0.0f, 1.0f,
        };

        private static final float[] ROTATED_180 = {
                1.0f, 1.0f,
                0.0f, 1.0f,
                1.0f, 0.0f,
                0.0f, 0.0f,
        };

        private static final float[] ROTATED_90 = {
                0.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 1.0f,
                1.0f, 0.0f,
        };

        private TextureCoordinateTables() {
        }

        public static float[] getCoords(final Rotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
            final float[] coords;
            switch (rotation) {
                case ROTATION_90:
                    // Cloned so the flips below never change the shared tables.
                    coords = ROTATED_90.clone();
                    break;
                case ROTATION_180:
                    coords = ROTATED_180.clone();
                    break;
                case ROTATION_270:
                    coords = ROTATED_270.clone();
                    break;
                // NORMAL lands here; a null rotation throws NullPointerException at the switch
                // instead.
                default:
                    coords = DEFAULT_COORDS.clone();
                    break;
            }
            // Values come in (s, t) pairs, so even indices hold s and odd ones hold t. For
            // example, ROTATION_90 with flipHorizontal turns the first vertex (0, 1) into (1, 1).
            for (int i = 0; i < coords.length; i += 2) {
                if (flipHorizontal) {
                    coords[i] = 1.0f - coords[i];
                }
                if (flipVertical) {
                    coords[i + 1] = 1.0f - coords[i + 1];
                }
            }
            return coords;
        }
    }
}
