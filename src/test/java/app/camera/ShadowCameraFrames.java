// Stand-in for the camera device's frames, which Robolectric does not produce: applied by a test with
// @Config(shadows = {ShadowCameraFrames.Session.class, ShadowCameraFrames.Frame.class}). When a capture session's
// repeating request is set, each target surface of the request receives one frame (an ImageReader's surface calls its
// listener), and a reader's image has three YUV_420_888 planes: a gray frame of the reader's size (luma GRAY_Y,
// chroma GRAY_UV).
package app.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.media.Image;
import android.os.Handler;
import android.view.Surface;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowImageReader;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class ShadowCameraFrames {
    public static final byte GRAY_Y = 0x40;
    public static final byte GRAY_UV = (byte) 0x80;

    private ShadowCameraFrames() {
    }

    /** The repeating request sends one frame to each of its targets. */
    @Implements(value = CameraCaptureSessionImpl.class, isInAndroidSdk = false)
    public static class Session extends ShadowCameraCaptureSessionImpl {
        @Override
        @Implementation
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback,
                                          Handler handler) throws CameraAccessException {
            for (Surface surface : request.getTargets()) {
                surface.unlockCanvasAndPost(surface.lockCanvas(null));
            }
            return super.setRepeatingRequest(request, callback, handler);
        }
    }

    /** A reader's image: gray Y, U and V planes of the reader's size. */
    @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
    public static class Frame extends ShadowImageReader.ShadowSurfaceImage {
        @Implementation
        protected Image.Plane[] getPlanes() {
            return new Image.Plane[] {new GrayPlane(getWidth(), getHeight(), GRAY_Y),
                    new GrayPlane(getWidth() / 2, getHeight() / 2, GRAY_UV), new GrayPlane(getWidth() / 2, getHeight() / 2, GRAY_UV)};
        }
    }

    private static final class GrayPlane extends Image.Plane {
        private final int rowStride;
        private final ByteBuffer buffer;

        GrayPlane(int width, int height, byte value) {
            rowStride = width;
            byte[] bytes = new byte[width * height];
            Arrays.fill(bytes, value);
            buffer = ByteBuffer.wrap(bytes);
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return 1;
        }

        @Override
        public ByteBuffer getBuffer() {
            return buffer;
        }
    }
}
