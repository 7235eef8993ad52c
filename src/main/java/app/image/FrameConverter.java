/*
 * Converts an ARGB bitmap into NV21 bytes, and wraps such bytes, with their size and a capture
 * time, into the parameter object the hand pipeline takes. The usual path is toYuvData and then
 * toFrame.
 */
package app.image;

import android.graphics.Bitmap;

import pipeline.PhotoHandResultHolder;

/**
 * Turns a bitmap into an NV21 frame (BT.601, full range) for the hand tracker.
 */
public final class FrameConverter {

    private FrameConverter() {
    }

    /**
     * Width must be a multiple of 2 and height even. When the bitmap is a private copy it is
     * recycled once converted.
     */
    public static byte[] toYuvData(Bitmap bitmap, boolean recycle) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final int[] argb = new int[width * height];
        // The pixels are copied out before any recycle, so recycling afterwards doesn't affect the
        // conversion.
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        if (recycle) {
            bitmap.recycle();
        }
        // A full Y plane followed by a quarter-size interleaved chroma plane; a 4x2 image gives 8
        // + 4 = 12 bytes.
        final byte[] yuv = new byte[width * height * 3 / 2];
        int uvIndex = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                final int c = argb[j * width + i];
                final int r = (c >> 16) & 0xff;
                final int g = (c >> 8) & 0xff;
                final int b = c & 0xff;
                // Fixed-point luma whose weights sum to 256; white (255,255,255) gives 256*255 >>
                // 8 = 255.
                yuv[j * width + i] = (byte) clamp((77 * r + 150 * g + 29 * b) >> 8);
                // One V,U pair per 2x2 block, taken from the block's top-left pixel; V is written
                // before U, as NV21 orders them.
                if ((j & 1) == 0 && (i & 1) == 0) {
                    yuv[uvIndex++] = (byte) clamp(((128 * r - 107 * g - 21 * b) >> 8) + 128);
                    yuv[uvIndex++] = (byte) clamp(((-43 * r - 85 * g + 128 * b) >> 8) + 128);
                }
            }
        }
        return yuv;
    }

    public static PhotoHandResultHolder.ApplyParams toFrame(byte[] yuv, int width, int height) {
        final PhotoHandResultHolder.ApplyParams params = new PhotoHandResultHolder.ApplyParams();
        params.data = yuv;
        params.width = width;
        params.height = height;
        params.timestamp = System.nanoTime();
        return params;
    }

    static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
