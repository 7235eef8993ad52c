package com.renvivel.perfectlib;

import pipeline.PhotoHandResultHolder;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public final class CameraFrame {

    /**
     * The array is kept as passed, not copied, so later writes by the caller change what this
     * frame reads.
     */
    final byte[] data;
    final boolean mirrored;
    final int width;
    final int height;
    private int frameOrientation;
    private boolean hasOrientation;

    /**
     * YUV data will be get directly inside, please ensure data is valid.
     *
     * @param data     YUV data.
     * @param width    The width of the frame.
     * @param height   The height of the frame.
     * @param mirrored Indicates if this frame is mirrored.
     */
    public CameraFrame(byte[] data, int width, int height, boolean mirrored) {
        // Both sides must be even so the half-resolution chroma planes of a 4:2:0 frame come out
        // whole.
        if (width <= 0 || width % 2 != 0) {
            throw new IllegalArgumentException("width must be positive even number");
        }

        if (height <= 0 || height % 2 != 0) {
            throw new IllegalArgumentException("height must be positive even number");
        }

        final int pixelNum = width * height;
        // Full-size luma plus quarter-size chroma for each of two planes is 1.5 bytes per pixel;
        // 640x480 needs 307200 + 153600 = 460800 bytes.
        final int dataLen = pixelNum + (pixelNum >> 1);
        // A longer array is accepted; only the leading dataLen bytes are covered by this check.
        if (data.length < dataLen) {
            throw new IllegalArgumentException("data has insufficient length");
        }

        this.data = data;
        this.width = width;
        this.height = height;
        this.mirrored = mirrored;
    }

    /**
     * Leaves applyParams unchanged until setFrameOrientation has been called; once set, any value
     * other than 0, 90, 180 or 270 becomes 0.
     */
    final void applyOrientation(PhotoHandResultHolder.ApplyParams applyParams) {
        if (hasOrientation) {
            switch (frameOrientation) {
                case 0:
                case 90:
                case 180:
                case 270: {
                    applyParams.orientation = frameOrientation;
                    break;
                }

                default: {
                    applyParams.orientation = 0;
                }
            }
        }
    }

    /**
     * Any int is stored here; the range is only enforced when applyOrientation copies it.
     */
    public final void setFrameOrientation(int frameOrientation) {
        this.hasOrientation = true;
        this.frameOrientation = frameOrientation;
    }
}
