/*
 * Wraps one GLES 2.0 shader program that draws a textured quad; by default it copies the input
 * texture unchanged. init builds the program through onInit, looks up the position, texture
 * coordinate and sampler locations, then calls the onInitialized hook; destroy deletes the program
 * and calls onDestroy. Uniform updates such as setFloat are queued with runOnDraw and run on the
 * GL thread inside onDraw, right after the program is bound. onDraw then binds both coordinate
 * buffers and the input texture on unit 0, and draws four vertices as a triangle strip.
 */
package com.torletro.clgpuimage;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GpuFilter {

    public static final String NO_FILTER_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            "uniform sampler2D inputImageTexture;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    public static final String NO_FILTER_VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    /**
     * Program handle set by onInit, deleted by destroy and returned by getProgram.
     */
    public int mGLProgId;

    protected int attribPosition;

    protected int uniformTexture;

    protected int attribTextureCoordinate;

    protected int outputWidth;

    protected int outputHeight;

    /**
     * Mirrors the owning renderer's scale type, which ImageRenderer pushes on construction, in
     * setScaleType and when it swaps filters.
     */
    protected ScaleTypes.ScaleType scaleType = ScaleTypes.ScaleType.CENTER_CROP_CAMERA_YUV_BUFFER;

    private boolean initialized;

    private String vertexShaderSource;

    private String fragmentShaderSource;

    /**
     * onInit builds the program from fixedWidth and fixedHeight only when this is true and both
     * are nonzero; otherwise it compiles the stored shader sources.
     */
    private boolean useFixedSize = false;

    private int fixedWidth = 0;

    private int fixedHeight = 0;

    /**
     * A concurrent queue, so runOnDraw can be called from any thread while the GL thread drains it
     * in runPendingTasks.
     */
    private final Queue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();

    public GpuFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GpuFilter(final String vertexShaderSource, final String fragmentShaderSource) {
        this.vertexShaderSource = vertexShaderSource;
        this.fragmentShaderSource = fragmentShaderSource;
    }

    /**
     * Clears the fixed-size flag so that onInit compiles vertexShaderSource and
     * fragmentShaderSource.
     */
    public final void init() {
        useFixedSize = false;
        onInit();
        // Set here as well as in onInit, so an onInit override that skips super still leaves the
        // filter marked ready before onInitialized runs.
        initialized = true;
        onInitialized();
    }

    /**
     * Fixed-size variant. If either value is 0, onInit falls back to the shader sources; for
     * example, init(0, 480) still compiles the stored sources.
     */
    public final void init(int fixedWidth, int fixedHeight) {
        useFixedSize = true;
        this.fixedWidth = fixedWidth;
        this.fixedHeight = fixedHeight;
        onInit();
        initialized = true;
        onInitialized();
    }

    protected void onPreDraw() {

    }

    protected void runOnDraw(final Runnable task) {
        pendingTasks.add(task);
    }

    /**
     * Keeps polling until the queue is empty, so tasks added while draining also run in this pass,
     * in insertion order.
     */
    protected void runPendingTasks() {
        synchronized (pendingTasks) {
            while (!pendingTasks.isEmpty())
                pendingTasks.poll().run();
        }
    }

    /**
     * Clearing the flag first makes any later onDraw run its queued tasks and return without
     * drawing.
     */
    public final void destroy() {
        initialized = false;
        GLES20.glDeleteProgram(mGLProgId);
        onDestroy();
    }

    public void onDraw(final int textureId, final FloatBuffer cubeBuffer,
                       final FloatBuffer textureBuffer) {
        // Bound before the queued tasks run, since GL uniform calls act on whichever program is
        // current.
        GLES20.glUseProgram(mGLProgId);
        runPendingTasks();
        // Queued tasks are consumed even when nothing is drawn.
        if (!initialized) {
            return;
        }
        ((Buffer) cubeBuffer).position(0);
        // Two floats per vertex match the x,y pairs of ImageRenderer.VERTEX_COORDS, and stride 0
        // means tightly packed; the positions are reset to 0 so GL reads from the start.
        GLES20.glVertexAttribPointer(attribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(attribPosition);
        ((Buffer) textureBuffer).position(0);
        GLES20.glVertexAttribPointer(attribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0,
                textureBuffer);
        GLES20.glEnableVertexAttribArray(attribTextureCoordinate);
        // A textureId of -1 means no input texture, and the bind and sampler assignment are
        // skipped.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(uniformTexture, 0);
        }
        // Hook for subclasses to set extra state after the input texture is bound and before the
        // draw call.
        onPreDraw();
        // Four vertices as a strip give two triangles covering the whole quad: top-left,
        // top-right, bottom-left, bottom-right.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(attribPosition);
        GLES20.glDisableVertexAttribArray(attribTextureCoordinate);
        // Leaves no texture bound to GL_TEXTURE_2D for whatever draws next.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public void onInit() {
        mGLProgId = useFixedSize && fixedWidth != 0 && fixedHeight != 0 ? GlUtils.createProgram(fixedWidth, fixedHeight)
                : GlUtils.createProgram(vertexShaderSource, fragmentShaderSource);
        // Looked up by the names the default shaders use, so custom shaders need the same names; a
        // name that is not found yields -1.
        attribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
        uniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
        attribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
        initialized = true;
    }

    public void onInitialized() {
        // to be implemented by subclasses
    }

    public void onDestroy() {
        // to be implemented by subclasses
    }

    /**
     * Only records the size. ImageRenderer calls it when the frame size, rotation, scale type or
     * filter changes.
     */
    public void onOutputSizeChanged(final int width, final int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /**
     * Deferred through runOnDraw, so the value reaches the program at the next onDraw on the GL
     * thread.
     */
    protected void setFloatArray(final int location, final float[] arr) {
        runOnDraw(new SetFloatArrayTask(this, location, arr));
    }

    public void setFloat(final int location, final float floatValue) {
        runOnDraw(new SetFloatTask(this, location, floatValue));
    }

    public int getAttribPosition() {
        return attribPosition;
    }

    public int getAttribTextureCoordinate() {
        return attribTextureCoordinate;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getProgram() {
        return mGLProgId;
    }

    public int getUniformTexture() {
        return uniformTexture;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setScaleType(ScaleTypes.ScaleType type) {
        scaleType = type;
    }

    /**
     * Only stores the sources; they take effect at the next init.
     */
    public void setShaders(String vertexShaderSource, String fragmentShaderSource) {
        this.vertexShaderSource = vertexShaderSource;
        this.fragmentShaderSource = fragmentShaderSource;
    }

}
