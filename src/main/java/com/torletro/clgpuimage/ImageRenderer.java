/*
 * Renders YUV frames to a GLSurfaceView or an offscreen target. updateFrame copies a frame's Y
 * plane, and the half-size chroma plane that follows it, into direct buffers under frameLock, then
 * requests a render. On the GL thread, onDrawFrame drains queued tasks, uploads both planes as
 * textures, and converts them with YuvConverter into an RGB output texture at frame size. It then
 * draws that texture through the current GpuFilter into a viewport fitted to the surface. Setters
 * only store values and queue tasks, so GL changes happen on the render thread before the next
 * draw.
 */
package com.torletro.clgpuimage;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public final class ImageRenderer implements GLSurfaceView.Renderer {

    public interface RendererFactory {

        /**
         * Shared factory that create and createOffscreen reach through defaultFactory.
         */
        RendererFactory DEFAULT = new DefaultRendererFactory();

        ImageRenderer createRenderer(GpuFilter filter, boolean offscreen);

    }

    public interface FrameTag {

    }

    /**
     * Immutable frame built with VideoFrameBuilder. data must hold at least width*height*3/2
     * bytes, or the copy in updateFrame throws; a 640x480 frame needs 307200 luma bytes plus
     * 153600 chroma bytes, 460800 in all.
     */
    public static final class VideoFrame {

        public static final class VideoFrameBuilder {

            private byte[] data;

            private int width;

            private int height;

            /**
             * Stays at -1 unless setTimestamp is called.
             */
            private long timestamp = -1L;

            private Object tag;

            public final VideoFrame build() {
                return new VideoFrame(this);
            }

            public final VideoFrameBuilder setData(byte[] data) {
                this.data = data;
                return this;
            }

            public final VideoFrameBuilder setWidth(int width) {
                this.width = width;
                return this;
            }

            public final VideoFrameBuilder setHeight(int height) {
                this.height = height;
                return this;
            }

            public final VideoFrameBuilder setTimestamp(long timestamp) {
                this.timestamp = timestamp;
                return this;
            }
        }

        final byte[] data;

        final int width;

        final int height;

        final long timestamp;

        final Object tag;

        private VideoFrame(VideoFrameBuilder builder) {
            data = builder.data;
            width = builder.width;
            height = builder.height;
            timestamp = builder.timestamp;
            tag = builder.tag;
        }

        public static VideoFrameBuilder builder() {
            return new VideoFrameBuilder();
        }

    }

    public interface FrameCallback<T> {

    }

    /**
     * Full-screen quad in clip space as x,y pairs, ordered top-left, top-right, bottom-left,
     * bottom-right for a triangle strip.
     */
    public static final float[] VERTEX_COORDS = new float[]{
            -1.0f, 1.0f,
            1.0f, 1.0f,
            -1.0f, -1.0f,
            1.0f, -1.0f
    };

    /**
     * Reaches the converter only when applyDebugFlag is called.
     */
    public static volatile boolean enableDebug = false;

    GpuFilter filter;

    final YuvConverter converter;

    /**
     * Drained on the GL thread at the start of each drawFrame, after the clear; enqueueBeforeDraw
     * stops adding tasks once released is set.
     */
    private final Queue<Runnable> beforeDrawTasks;

    /**
     * Drained at the end of each drawFrame, and also by flushTasks and destroy.
     */
    private final Queue<Runnable> afterDrawTasks;

    /**
     * Quad used for the YUV conversion pass.
     */
    private final FloatBuffer vertexBuffer;

    /**
     * Texture coordinates for the conversion pass; updateBuffers refills them with the coordinates
     * for the current rotation and flip.
     */
    private final FloatBuffer textureBuffer;

    /**
     * A fixed quad with default coordinates, used when the filter draws the converted texture, so
     * rotation and flip come only from the conversion pass.
     */
    private final FloatBuffer fboVertexBuffer;

    private final FloatBuffer fboTextureBuffer;

    private final boolean offscreen;

    /**
     * x, y, width and height of the surface region the filter draws into, set by computeViewports;
     * in center-crop mode it can extend past the surface edges.
     */
    private final int[] fitViewport = new int[4];

    /**
     * Frame-sized viewport (0, 0, outputWidth, outputHeight) used while converting into the output
     * texture.
     */
    private final int[] outputViewport = new int[4];

    /**
     * Viewport active before conversion in offscreen mode; it is restored so the filter draws into
     * the caller's own target.
     */
    private final int[] savedViewport = new int[4];

    /**
     * notifyAll is called on it after each surface change, once sizes, buffers and viewports are
     * set.
     */
    public final Object surfaceLock = new Object();

    private final Object frameLock = new Object();

    /**
     * Held around drawFrame while syncDrawing is on, so code that synchronizes on it excludes
     * drawing.
     */
    public final Object drawLock = new Object();

    private static RendererFactory defaultFactory = RendererFactory.DEFAULT;

    volatile int surfaceWidth;

    volatile int surfaceHeight;

    /**
     * -1 means no converted texture; it is reset on surface creation and by
     * DeleteOutputTextureTask.
     */
    int outputTexture = -1;

    ScaleTypes.ScaleType scaleType = ScaleTypes.ScaleType.CENTER_CROP_CAMERA_YUV_BUFFER;

    /**
     * Size of the last frame passed to updateFrame; it sets the buffer sizes, texture uploads and
     * output size.
     */
    int frameWidth;

    int frameHeight;

    Rotation rotation;

    private boolean flipHorizontal;

    private boolean flipVertical;

    private volatile boolean released;

    private volatile RenderTrigger renderTrigger;

    private volatile NoOpFrameListener frameListener = NoOpFrameListener.INSTANCE;

    private volatile boolean syncDrawing;

    //egl related variables
    private EGLContext eglContext = EGL10.EGL_NO_CONTEXT;

    private EGLDisplay eglDisplay;

    private EGLConfig eglConfig;

    /**
     * Both handles are -1 until uploaded. The GlUtils update calls take the current handle and
     * return the one to keep, and ResetTexturesTask deletes both when the frame size changes.
     */
    int yTexture = -1;

    int uvTexture = -1;

    private ByteBuffer yBuffer;

    private ByteBuffer uvBuffer;

    /**
     * Written by updateFrame and taken once by renderFrame under frameLock, so a callback belongs
     * to at most one render.
     */
    private Runnable pendingFrameCallback;

    private final float[] clearColor = new float[]{0.0f, 0.0f, 0.0f, 0.0f};

    /**
     * Passes offscreen as false, so drawing targets framebuffer 0.
     */
    public static ImageRenderer create(GpuFilter filter) {
        return defaultFactory.createRenderer(filter, false);
    }

    public static ImageRenderer createOffscreen(GpuFilter filter, boolean offscreen) {
        return defaultFactory.createRenderer(filter, offscreen);
    }

    ImageRenderer(GpuFilter filter, boolean offscreen) {
        this.filter = filter;
        if (this.filter != null) {
            this.filter.setScaleType(scaleType);
        }
        this.offscreen = offscreen;
        beforeDrawTasks = new ConcurrentLinkedQueue<>();
        afterDrawTasks = new ConcurrentLinkedQueue<>();
        vertexBuffer = ByteBuffer.allocateDirect(VERTEX_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        ((Buffer) vertexBuffer.put(VERTEX_COORDS)).position(0);
        textureBuffer = ByteBuffer.allocateDirect(TextureCoordinates.TextureCoordinateTables.DEFAULT_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // Queues an UpdateTransformTask, so textureBuffer is filled with NORMAL-rotation
        // coordinates on the first drawFrame.
        setRotationAndFlip(Rotation.NORMAL, false, false);
        converter = new YuvConverter();

        fboVertexBuffer = ByteBuffer.allocateDirect(VERTEX_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) fboVertexBuffer.put(VERTEX_COORDS)).position(0);
        fboTextureBuffer = ByteBuffer.allocateDirect(TextureCoordinates.TextureCoordinateTables.DEFAULT_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        ((Buffer) fboTextureBuffer.put(TextureCoordinates.TextureCoordinateTables.DEFAULT_COORDS)).position(0);
    }

    /**
     * Uploads the latest planes while holding frameLock, so updateFrame cannot refill them
     * mid-upload; conversion and drawing happen outside the lock. It returns at once if no frame
     * has arrived or the renderer has been destroyed.
     */
    private void renderFrame() {
        Runnable frameCallbackCopy;
        synchronized (frameLock) {
            if (yBuffer == null) {
                return;
            }
            yTexture = GlUtils.updateYTexture(yBuffer, frameWidth, frameHeight, yTexture);
            uvTexture = GlUtils.updateUvTexture(uvBuffer, frameWidth, frameHeight, uvTexture);

            frameCallbackCopy = pendingFrameCallback;
            pendingFrameCallback = null;
        }
        // If either handle is still -1, nothing is drawn this frame.
        if (yTexture != -1 && uvTexture != -1) {
            if (frameCallbackCopy != null) {
                frameCallbackCopy.run();
            }
            // YUV -> RGB -> output texture
            if (offscreen) {
                // An offscreen target keeps its own viewport: it is saved before conversion and
                // restored for the filter pass.
                GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, savedViewport, 0);
            }
            // Conversion runs at frame resolution, independent of the surface size.
            GLES20.glViewport(outputViewport[0], outputViewport[1], outputViewport[2], outputViewport[3]);
            outputTexture = converter.convert(yTexture, uvTexture, vertexBuffer, textureBuffer);
            // output texture -> screen
            if (offscreen) {
                // render to offscreen buffer
                GLES20.glViewport(savedViewport[0], savedViewport[1], savedViewport[2], savedViewport[3]);
            } else {
                // Binds framebuffer 0, the window surface, before drawing into fitViewport.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                GLES20.glViewport(fitViewport[0], fitViewport[1], fitViewport[2], fitViewport[3]);
            }
            filter.onDraw(outputTexture, fboVertexBuffer, fboTextureBuffer);

        }
    }

    private void computeViewports(final int outputWidth, final int outputHeight) {
        // Center crop fills the surface and overflows one axis. With a 1080x1920 surface (ratio
        // 0.5625) and 480x640 output (0.75), destRatio is larger, so height is 1920, width is
        // round(0.75*1920)=1440 and x is (1080-1440)/2=-180, cropping 180 pixels from each side.
        if (scaleType == ScaleTypes.ScaleType.CENTER_CROP_CAMERA_YUV_BUFFER) {
            final float sourceRatio = (float) surfaceWidth / surfaceHeight;
            final float destRatio = (float) outputWidth / outputHeight;
            int viewportWidth, viewportHeight;
            if (destRatio > sourceRatio) {
                viewportHeight = surfaceHeight;
                viewportWidth = Math.round(destRatio * viewportHeight);
            } else {
                viewportWidth = surfaceWidth;
                viewportHeight = Math.round(viewportWidth / destRatio);
            }
            fitViewport[0] = (surfaceWidth - viewportWidth) / 2;
            fitViewport[1] = (surfaceHeight - viewportHeight) / 2;
            fitViewport[2] = viewportWidth;
            fitViewport[3] = viewportHeight;
        } else if (scaleType == ScaleTypes.ScaleType.FIT_XY_CAMERA_YUV_BUFFER) {
            fitViewport[0] = 0;
            fitViewport[1] = 0;
            fitViewport[2] = surfaceWidth;
            fitViewport[3] = surfaceHeight;
        } else {
            // Center inside letterboxes. With a 1080x1920 surface and 640x480 output (ratio
            // 1.333), the else branch uses inverseRatio 0.75: width 1080, height
            // (int)(1080*0.75)=810, y=960-(int)(540*0.75)=555.
            final float sourceRatio = (float) surfaceWidth / surfaceHeight;
            final float destRatio = (float) outputWidth / outputHeight;
            if (sourceRatio > destRatio) {
                fitViewport[1] = 0;
                fitViewport[3] = surfaceHeight;
                fitViewport[0] = surfaceWidth / 2 - (int) (surfaceHeight / 2 * destRatio);
                fitViewport[2] = (int) (surfaceHeight * destRatio);
            } else {
                final float inverseRatio = (float) outputHeight / outputWidth;
                fitViewport[0] = 0;
                fitViewport[2] = surfaceWidth;
                fitViewport[1] = surfaceHeight / 2 - (int) (surfaceWidth / 2 * inverseRatio);
                fitViewport[3] = (int) (surfaceWidth * inverseRatio);
            }
        }
    }

    /**
     * Drops tasks after destroy so that nothing queued later runs against released resources.
     */
    private void enqueueBeforeDraw(Runnable task) {
        if (!released) {
            beforeDrawTasks.add(task);
        }
    }

    /**
     * Polls until empty, so tasks queued while draining run in the same pass.
     */
    private static void drainQueue(Queue<Runnable> queue) {
        Runnable task;
        while ((task = queue.poll()) != null) {
            task.run();
        }
    }

    private void drawFrame() {
        // Only the onscreen path clears, which leaves the offscreen target's existing content in
        // place.
        if (!offscreen) {
            GLES20.glClearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        }
        drainQueue(beforeDrawTasks);
        // The three camera YUV scale types take the conversion path; any other type redraws the
        // existing outputTexture with the conversion buffers.
        if (scaleType == ScaleTypes.ScaleType.CENTER_CROP_CAMERA_YUV_BUFFER ||
                scaleType == ScaleTypes.ScaleType.CENTER_INSIDE_CAMERA_YUV_BUFFER ||
                scaleType == ScaleTypes.ScaleType.FIT_XY_CAMERA_YUV_BUFFER) {
            renderFrame();
        } else {
            if (outputTexture != -1) {
                filter.onDraw(outputTexture, vertexBuffer, textureBuffer);
            }
        }
        drainQueue(afterDrawTasks);
    }

    final void updateBuffers() {
        // Rotation applies only to the YUV scale types. For those types the vertical flip passed
        // to getCoords is inverted, so with flipVertical false, getCoords receives true.
        final Rotation rotation = scaleType == ScaleTypes.ScaleType.CENTER_CROP_CAMERA_YUV_BUFFER ||
                scaleType == ScaleTypes.ScaleType.CENTER_INSIDE_CAMERA_YUV_BUFFER ||
                scaleType == ScaleTypes.ScaleType.FIT_XY_CAMERA_YUV_BUFFER ?
                this.rotation : Rotation.NORMAL;
        final float[] flipTexture = scaleType == ScaleTypes.ScaleType.CENTER_CROP_CAMERA_YUV_BUFFER ||
                scaleType == ScaleTypes.ScaleType.CENTER_INSIDE_CAMERA_YUV_BUFFER ||
                scaleType == ScaleTypes.ScaleType.FIT_XY_CAMERA_YUV_BUFFER ?
                TextureCoordinates.TextureCoordinateTables.getCoords
                        (rotation,
                                flipHorizontal,
                                !flipVertical) :
                TextureCoordinates.TextureCoordinateTables.getCoords
                        (rotation,
                                this.flipHorizontal,
                                this.flipVertical);
        // Recomputes the sizes and viewports before the buffers are refilled.
        updateOutputSize();
        ((Buffer) vertexBuffer).clear();
        ((Buffer) vertexBuffer.put(VERTEX_COORDS)).position(0);

        ((Buffer) textureBuffer).clear();
        ((Buffer) textureBuffer.put(flipTexture)).position(0);

    }

    final void updateOutputSize() {
        int outputWidth;
        int outputHeight;
        // Quarter turns swap the axes; a 640x480 frame at ROTATION_90 gives a 480x640 output.
        if (rotation == Rotation.ROTATION_270 || rotation == Rotation.ROTATION_90) {
            outputWidth = frameHeight;
            outputHeight = frameWidth;
        } else {
            outputWidth = frameWidth;
            outputHeight = frameHeight;
        }
        if (filter != null) {
            filter.onOutputSizeChanged(outputWidth, outputHeight);
        }
        converter.onOutputSizeChanged(outputWidth, outputHeight);
        outputViewport[0] = 0;
        outputViewport[1] = 0;
        outputViewport[2] = outputWidth;
        outputViewport[3] = outputHeight;
        // Runs after outputViewport is set, and needs the surface size recorded by
        // onSurfaceChanged.
        computeViewports(outputWidth, outputHeight);
    }

    /**
     * Sets released first so no new tasks are queued, then runs the pending ones. It issues GL
     * calls, so it belongs on the thread that owns the context.
     */
    public final void destroy() {
        released = true;
        drainQueue(beforeDrawTasks);
        drainQueue(afterDrawTasks);
        // Nulling the buffers under the lock makes renderFrame return early from then on.
        synchronized (frameLock) {
            yBuffer = null;
            uvBuffer = null;
        }
        converter.destroy();
        filter.destroy();
        if (yTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{yTexture}, 0);
            yTexture = -1;
        }
        if (uvTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{uvTexture}, 0);
            uvTexture = -1;
        }
    }

    public final void flushTasks() {
        drainQueue(beforeDrawTasks);
        drainQueue(afterDrawTasks);
    }

    /**
     * The swap, and the destruction of the old filter, happen in SetFilterTask on the GL thread
     * before the next draw.
     */
    public final void setFilter(GpuFilter filter) {
        enqueueBeforeDraw(new SetFilterTask(this, filter));
    }

    /**
     * Wraps the view so that updateFrame can request a render after each frame.
     */
    public final void setSurfaceView(GLSurfaceView surfaceView) {
        renderTrigger = RenderRequester.create(surfaceView);
    }

    public final void setRenderTrigger(RenderTrigger renderTrigger) {
        this.renderTrigger = renderTrigger;
    }

    public final void setRotation(final Rotation rotation) {
        // The field changes at once, but the coordinate buffers are rebuilt by the queued task
        // before the next draw.
        this.rotation = rotation;
        enqueueBeforeDraw(new UpdateTransformTask(this));
    }

    public final void setRotationAndFlip(final Rotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        setRotation(rotation);
    }

    /**
     * The filter's copy is updated at once; sizes and viewports change in ScaleTypeUpdateTask on
     * the GL thread.
     */
    public final void setScaleType(final ScaleTypes.ScaleType scaleType) {
        this.scaleType = scaleType;
        if (filter != null) {
            filter.setScaleType(scaleType);
        }
        enqueueBeforeDraw(new ScaleTypeUpdateTask(this));
    }

    public final void updateFrame(VideoFrame frame, FrameCallback<? super VideoFrame> callback) {
        // Frames are ignored after destroy.
        if (released) {
            return;
        }
        synchronized (frameLock) {
            // Reallocates on the first frame or a size change, then queues ResetTexturesTask so
            // the GL thread drops textures sized for the old frame. At 1280x720 the Y buffer is
            // 921600 bytes and the chroma buffer 460800.
            if (yBuffer == null || frameWidth != frame.width || frameHeight != frame.height) {
                yBuffer = ByteBuffer.allocateDirect(frame.width * frame.height).order(ByteOrder.nativeOrder());
                uvBuffer = ByteBuffer.allocateDirect(frame.width * frame.height / 2).order(ByteOrder.nativeOrder());
                frameWidth = frame.width;
                frameHeight = frame.height;
                enqueueBeforeDraw(new ResetTexturesTask(this));
            }
            ((Buffer) yBuffer).clear();
            yBuffer.put(frame.data, 0, (frame.width * frame.height));
            ((Buffer) yBuffer).position(0);
            ((Buffer) uvBuffer).clear();
            // Chroma bytes start right after the luma plane, at offset width*height.
            uvBuffer.put(frame.data, frame.width * frame.height, ((frame.width * frame.height) / 2));
            ((Buffer) uvBuffer).position(0);
            if (callback != null) {
                pendingFrameCallback = new FrameCallbackTask(this, callback, frame);
            } else {
                pendingFrameCallback = null;
            }
        }
        // Requested outside frameLock, so the trigger never runs while the lock is held.
        if (renderTrigger != null) {
            renderTrigger.requestRender();
        }
    }

    @Override
    public final void onDrawFrame(GL10 unused) {
        if (!released) {
            if (syncDrawing) {
                synchronized (drawLock) {
                    drawFrame();
                }
            } else {
                drawFrame();
            }
            // Called after each draw, whether or not a frame was rendered.
            frameListener.onFrameDrawn();
        }
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        if (!released) {
            surfaceWidth = width;
            surfaceHeight = height;
            // Starts with the whole surface until updateBuffers computes fitViewport.
            GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
            // Makes the filter's program current before updateBuffers pushes new output sizes.
            GLES20.glUseProgram(filter.getProgram());
            updateBuffers();
            synchronized (surfaceLock) {
                // Wakes threads waiting on surfaceLock only after the new sizes and viewports are
                // in place.
                surfaceLock.notifyAll();
            }
        }
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (!released) {
            // A new surface starts with no converted output texture.
            outputTexture = -1;
            final EGL10 egl = (EGL10) EGLContext.getEGL();
            // Records the EGL context, display and config that are current on this thread.
            eglContext = egl.eglGetCurrentContext();
            eglDisplay = egl.eglGetCurrentDisplay();
            eglConfig = config;
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            // The filter and converter are initialized here, so this must run before the first
            // draw.
            filter.init();
            converter.init();
        }
    }

    /**
     * Deletion runs on the GL thread through DeleteOutputTextureTask.
     */
    public final void deleteOutputTexture() {
        enqueueBeforeDraw(new DeleteOutputTextureTask(this));
    }

    public final void applyDebugFlag() {
        // Copies the static enableDebug flag into the converter at the time of the call.
        converter.setDebug(enableDebug);
    }

    public final void setSyncDrawing(boolean syncDrawing) {
        this.syncDrawing = syncDrawing;
    }

    /**
     * Default frame listener whose onFrameDrawn does nothing.
     */
    private static class NoOpFrameListener {

        public static final NoOpFrameListener INSTANCE = new NoOpFrameListener();

        void onFrameDrawn() {

        }

    }

}
