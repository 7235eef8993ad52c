package pipeline;

/**
 * The camera set-up that frames are read against (facing, sensor orientation, preview size) and
 * whether frames are paused; reset clears the frame count.
 */
public final class FrameStats {

    private volatile boolean front;
    private volatile int orientation;
    private volatile int width;
    private volatile int height;
    private volatile boolean paused;
    private volatile long frames;

    public void configure(boolean isFront, int cameraOrientation, int previewWidth, int previewHeight) {
        front = isFront;
        orientation = cameraOrientation;
        width = previewWidth;
        height = previewHeight;
    }

    public void reset() {
        frames = 0;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isFront() {
        return front;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * The rotation used for a frame that carries none: the sensor orientation.
     */
    public int getFallbackRotation() {
        return orientation;
    }

    public int getRotation() {
        return orientation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
