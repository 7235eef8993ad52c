// Stand-in for the GL read-back filter that captures a rendered frame; no GL here, so it keeps the
// rotations it is given, draws and reads nothing, and getCapturedFrame stays null.
package com.torletro.clgpuimage;

public class GetFrameInfoFilter extends GpuFilter {

    public enum CaptureFrameType {
        NONE, CAPTURE_SOURCE, CAPTURE_AFTER_MAKEUP_FILTERS, CAPTURE_BOTH
    }

    public static final class CapturedFrameInformation {
        public final int width;
        public final int height;
        public final int[] pixels;

        public CapturedFrameInformation(int width, int height, int[] pixels) {
            this.width = width;
            this.height = height;
            this.pixels = pixels;
        }
    }

    public int cameraRotation;
    public int frameRotation;
    private CapturedFrameInformation captured;

    public void SetCameraRotation(int rotation) {
        cameraRotation = rotation;
    }

    public void setFrameRotation(int rotation) {
        frameRotation = rotation;
    }

    public CapturedFrameInformation getCapturedFrame() {
        return captured;
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onDraw(int textureId, java.nio.FloatBuffer cubeBuffer, java.nio.FloatBuffer textureBuffer) {
    }
}
