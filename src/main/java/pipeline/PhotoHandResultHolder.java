package pipeline;

import android.graphics.Bitmap;
import android.util.Log;

import com.torletro.clgpuimage.ImageRenderer;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Runs a frame thread that starts on construction: queued tasks run first, in order, then the latest
 * submitted frame goes to onFrame. Only the newest frame is kept; an older one not yet taken is
 * dropped. quit ends the loop once the queued tasks have run.
 */
public abstract class PhotoHandResultHolder {

    private final Object lock = new Object();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private ApplyParams pendingFrame;
    private boolean quitting;
    private final Thread thread;

    protected PhotoHandResultHolder(String name) {
        thread = new Thread(this::loop, name);
        thread.start();
    }

    /**
     * The frame thread, to join after quit.
     */
    public final Thread getThread() {
        return thread;
    }

    public final void submitFrame(ApplyParams params) {
        synchronized (lock) {
            pendingFrame = params;
            lock.notifyAll();
        }
    }

    public final void enqueue(Runnable task) {
        synchronized (lock) {
            tasks.add(task);
            lock.notifyAll();
        }
    }

    public final void quit() {
        synchronized (lock) {
            quitting = true;
            lock.notifyAll();
        }
    }

    protected abstract void onFrame(ApplyParams params);

    private void loop() {
        while (true) {
            final Runnable task;
            final ApplyParams frame;
            synchronized (lock) {
                while (tasks.isEmpty() && pendingFrame == null && !quitting) {
                    try {
                        lock.wait();
                    } catch (InterruptedException ignored) {
                    }
                }
                task = tasks.poll();
                if (task == null && quitting) {
                    return;
                }
                frame = task == null ? pendingFrame : null;
                if (frame != null) {
                    pendingFrame = null;
                }
            }
            try {
                if (task != null) {
                    task.run();
                } else if (frame != null && !quitting) {
                    onFrame(frame);
                }
            } catch (RuntimeException e) {
                // A failed task or frame is dropped; the thread goes on with the next one.
                Log.w(thread.getName(), "frame processing failed", e);
            }
        }
    }

    /**
     * One NV21 frame: width*height luma bytes, then width*height/2 interleaved chroma bytes. A
     * negative rotation means the frame carries none.
     */
    public static final class ApplyParams {
        public byte[] data;
        public int width;
        public int height;
        public boolean mirrored;
        public long timestamp;
        public int orientation;
        public int rotation = -1;

        /**
         * The frame as an ARGB bitmap (NV21 back to RGB, BT.601 full range).
         */
        public Bitmap getImage() {
            final int[] argb = new int[width * height];
            final int frameSize = width * height;
            for (int j = 0; j < height; j++) {
                for (int i = 0; i < width; i++) {
                    final int y = data[j * width + i] & 0xff;
                    final int uv = frameSize + (j >> 1) * width + (i & ~1);
                    final int v = (data[uv] & 0xff) - 128;
                    final int u = (data[uv + 1] & 0xff) - 128;
                    final int r = clamp(y + ((359 * v) >> 8));
                    final int g = clamp(y - ((88 * u + 183 * v) >> 8));
                    final int b = clamp(y + ((454 * u) >> 8));
                    argb[j * width + i] = 0xff000000 | (r << 16) | (g << 8) | b;
                }
            }
            return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        }

        private static int clamp(int v) {
            return v < 0 ? 0 : (v > 255 ? 255 : v);
        }

        public ImageRenderer.VideoFrame toFrameBuffer() {
            return ImageRenderer.VideoFrame.builder()
                    .setData(data)
                    .setWidth(width)
                    .setHeight(height)
                    .setTimestamp(timestamp)
                    .build();
        }
    }
}
