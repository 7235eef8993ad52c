/*
 * Draws one frame of an offscreen image renderer into a framebuffer chosen by the caller, after
 * checking that the EGL context and the target are ones it supports. onEGLContextCreated must run
 * first, on the render thread. It checks that the current context has client version 2 or 3, that
 * the config has 8-bit red, green and blue, and that it can render ES 2 or ES 3. It then records
 * the thread, the version and the context, and sets up schema28. onDraw checks that it runs on
 * that same thread and context, binds the given framebuffer, validates its colour attachment, runs
 * the tasks queued through post, draws, and restores the previous binding. After release, both
 * entry points throw.
 */
package com.renvivel.perfectlib.internal;

import static android.opengl.GLES20.GL_COLOR_ATTACHMENT0;
import static android.opengl.GLES20.GL_FRAMEBUFFER;
import static android.opengl.GLES20.GL_FRAMEBUFFER_ATTACHMENT_OBJECT_TYPE;
import static android.opengl.GLES20.GL_FRAMEBUFFER_BINDING;
import static android.opengl.GLES20.GL_TEXTURE;
import static android.opengl.GLES20.glGetFramebufferAttachmentParameteriv;
import static android.opengl.GLES20.glGetIntegerv;
import static android.opengl.GLES30.GL_FRAMEBUFFER_ATTACHMENT_BLUE_SIZE;
import static android.opengl.GLES30.GL_FRAMEBUFFER_ATTACHMENT_GREEN_SIZE;
import static android.opengl.GLES30.GL_FRAMEBUFFER_ATTACHMENT_RED_SIZE;

import app.gl.GlErrorUtil;
import app.prefs.Logger2;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.GLES20;

import com.torletro.clgpuimage.GpuFilter;
import com.torletro.clgpuimage.ScaleTypes;
import com.torletro.clgpuimage.ImageRenderer;
import com.renvivel.perfectlib.FramebufferRenderer;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class FramebufferRendererImpl implements FramebufferRenderer
{
    private static final String TAG = "FramebufferRendererImpl";

    /**
     * Set by onEGLContextCreated to 2 or 3; onDraw checks the attachment's channel sizes only when
     * it is 3.
     */
    private int clientVersion;
    /**
     * The context that was current when onEGLContextCreated ran; onDraw compares native handles
     * against it to detect a context switch.
     */
    private EGLContext eglContext;

    /**
     * One-slot output buffer reused by every GL and EGL query, so each value must be read before
     * the next query overwrites it.
     */
    private final int[] scratchInts = new int[1];

    /**
     * Offscreen renderer that does the actual drawing in onDraw; it is set up in
     * onEGLContextCreated and destroyed by release.
     */
    public final ImageRenderer schema28 = ImageRenderer.createOffscreen(new GpuFilter(), true);

    /**
     * A concurrent queue, so post can be called from any thread while onDraw drains it on the
     * render thread.
     */
    private final Queue<Runnable> taskQueue = new ConcurrentLinkedQueue<>();

    /**
     * Becomes true only at the end of an onEGLContextCreated call that passed all its checks;
     * onDraw refuses to draw before then.
     */
    private volatile boolean contextReady;
    private volatile boolean released;

    /**
     * The thread that first ran onEGLContextCreated; later context callbacks and every draw must
     * come from it.
     */
    private volatile Thread renderThread;
    /**
     * Starts as the NOP listener so notifyDirty needs no null check; setOnDirtyListener rejects
     * null to keep it that way.
     */
    private volatile OnDirtyListener onDirtyListener = OnDirtyListener.NOP;

    public FramebufferRendererImpl()
    {
        // Sets schema28's scale type once, in the constructor, before any EGL context exists.
        schema28.setScaleType(ScaleTypes.ScaleType.FIT_XY_CAMERA_YUV_BUFFER);
    }

    /**
     * Reads one attribute of eglConfig through the EGL10 API on the current display and returns it
     * from scratchInts[0]; a failed query throws IllegalStateException naming the attribute in
     * hex.
     */
    private int getEglConfigAttrib(final EGLConfig eglConfig, final int attribute)
    {
        final EGL10 egl = (EGL10) javax.microedition.khronos.egl.EGLContext.getEGL();
        if (!egl.eglGetConfigAttrib(egl.eglGetCurrentDisplay(), eglConfig, attribute, scratchInts))
        {
            GlErrorUtil.assertNoGlError("[eglGetConfigAttrib] false");
            throw new IllegalStateException("Can not get EGL config attribute " + Integer.toHexString(attribute));
        }
        GlErrorUtil.assertNoGlError("[eglGetConfigAttrib] true");
        return scratchInts[0];
    }

    private void checkNotReleased()
    {
        if (released)
        {
            throw new IllegalArgumentException("Renderer had been released.");
        }
    }

    /**
     * Passes this renderer to the current listener, synchronously on the calling thread.
     */
    public final void notifyDirty()
    {
        onDirtyListener.onDirty(this);
    }

    /**
     * Queues a task that runs on the rendering thread before the next frame is drawn.
     */
    public final void post(final Runnable task)
    {
        // Tasks run in FIFO order inside onDraw, after the target framebuffer is bound and checked
        // and before schema28 draws; a task added while the queue is draining may run in that same
        // pass.
        taskQueue.add(task);
    }

    @Override
    public final void onDraw(GL10 gl10, int fbo)
    {
        Logger2.debug(TAG, "[onDraw] start");
        GlErrorUtil.checkGlErrors("[onDraw] start");
        checkNotReleased();

        // Drawing needs schema28 set up and eglContext recorded, and only onEGLContextCreated does
        // both.
        if (!contextReady)
        {
            throw new IllegalStateException("Doesn't ever call #onEGLContextCreated()");
        }

        if (Thread.currentThread() != renderThread)
        {
            throw new IllegalStateException("Calling thread is different from the one that called #onEGLContextCreated()");
        }

        // A context must already be current on this thread; EGL_NO_CONTEXT means the caller has
        // not made one current.
        final EGLContext current = EGL14.eglGetCurrentContext();
        if (current == EGL14.EGL_NO_CONTEXT)
        {
            GlErrorUtil.checkGlErrors("[eglGetCurrentContext]");
            throw new IllegalStateException("EGL_NO_CONTEXT");
        }
        GlErrorUtil.assertNoGlError("[eglGetCurrentContext]");

        // A matching native handle shows that the context recorded by onEGLContextCreated is still
        // current; any other handle means schema28's GL objects belong to a different context.
        if (current.getNativeHandle() != eglContext.getNativeHandle())
        {
            throw new IllegalStateException("EGL context changed without calling #onEGLContextCreated()");
        }

        {
            // Saves the framebuffer bound before this call so it can be restored after drawing.
            glGetIntegerv(GL_FRAMEBUFFER_BINDING, scratchInts, 0);
            GlErrorUtil.assertNoGlError("[glGetIntegerv] GL_FRAMEBUFFER_BINDING");
        }
        final int originalFbo = scratchInts[0];

        GLES20.glBindFramebuffer(GL_FRAMEBUFFER, fbo);
        GlErrorUtil.assertNoGlError("[glBindFramebuffer]");

        // Framebuffer 0 is the default framebuffer, and its attachments are not queried; any other
        // target must have a texture as its colour attachment.
        if (fbo != 0)
        {
            // Asks what kind of object sits at colour attachment 0 of the bound framebuffer; a
            // renderbuffer attachment fails the check below.
            glGetFramebufferAttachmentParameteriv(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_FRAMEBUFFER_ATTACHMENT_OBJECT_TYPE, scratchInts, 0);
            GlErrorUtil.assertNoGlError("[glGetFramebufferAttachmentParameteriv] OBJECT_TYPE");
            if (scratchInts[0] != GL_TEXTURE)
            {
                throw new IllegalArgumentException("Framebuffer isn't bound with a texture");
            }

            // The channel-size queries use GLES30 constants and run only for ES 3 contexts, so an
            // ES 2 target passes with any colour format.
            if (clientVersion == 3)
            {
                glGetFramebufferAttachmentParameteriv(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_FRAMEBUFFER_ATTACHMENT_RED_SIZE, scratchInts, 0);
                GlErrorUtil.assertNoGlError("[glGetFramebufferAttachmentParameteriv] RED_SIZE");
                if (scratchInts[0] != 8)
                {
                    throw new IllegalArgumentException("Framebuffer's red size is not 8.");
                }

                glGetFramebufferAttachmentParameteriv(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_FRAMEBUFFER_ATTACHMENT_GREEN_SIZE, scratchInts, 0);
                GlErrorUtil.assertNoGlError("[glGetFramebufferAttachmentParameteriv] GREEN_SIZE");
                if (scratchInts[0] != 8)
                {
                    throw new IllegalArgumentException("Framebuffer's green size is not 8.");
                }

                glGetFramebufferAttachmentParameteriv(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_FRAMEBUFFER_ATTACHMENT_BLUE_SIZE, scratchInts, 0);
                GlErrorUtil.assertNoGlError("[glGetFramebufferAttachmentParameteriv] BLUE_SIZE");
                if (scratchInts[0] != 8)
                {
                    throw new IllegalArgumentException("Framebuffer's blue size is not 8.");
                }
            }
        }

        {
            Runnable task;
            // Runs the queued tasks while the target framebuffer is bound, so any GL calls they
            // make act on it.
            while ((task = taskQueue.poll()) != null)
            {
                task.run();
            }
        }

        schema28.onDrawFrame(gl10);

        // Restores the binding saved at the start; if an exception was thrown earlier, this line
        // is skipped and fbo stays bound.
        GLES20.glBindFramebuffer(GL_FRAMEBUFFER, originalFbo);
        GlErrorUtil.checkGlErrors("[onDraw] end");
        Logger2.debug(TAG, "[onDraw] end");
    }

    @Override
    public final void onEGLContextCreated(final GL10 gl10, final EGLConfig eglConfig)
    {
        Logger2.debug(TAG, "[onEGLContextCreated] start");
        GlErrorUtil.checkGlErrors("[onEGLContextCreated] start");
        checkNotReleased();

        // A second call means the context was recreated; it only logs a warning and then runs all
        // the checks again.
        if (contextReady)
        {
            Logger2.warn(TAG, "EGL context lost?");
        }

        // The first call adopts the calling thread; every later call must come from that same
        // thread.
        if (renderThread != null && Thread.currentThread() != renderThread)
        {
            throw new IllegalStateException("Calling thread is different from the last call");
        }

        final EGLDisplay display = EGL14.eglGetCurrentDisplay();
        if (display == EGL14.EGL_NO_DISPLAY)
        {
            GlErrorUtil.checkGlErrors("[eglGetCurrentDisplay]");
            throw new IllegalStateException("EGL_NO_DISPLAY");
        }
        GlErrorUtil.assertNoGlError("[eglGetCurrentDisplay]");

        final EGLContext current = EGL14.eglGetCurrentContext();
        if (current == EGL14.EGL_NO_CONTEXT)
        {
            GlErrorUtil.checkGlErrors("[eglGetCurrentContext]");
            throw new IllegalStateException("EGL_NO_CONTEXT");
        }
        GlErrorUtil.assertNoGlError("[eglGetCurrentContext]");

        if (!EGL14.eglQueryContext(display, current, EGL14.EGL_CONTEXT_CLIENT_VERSION, scratchInts, 0))
        {
            GlErrorUtil.assertNoGlError("[eglQueryContext] false");
            throw new IllegalStateException("Can not get EGL context client version.");
        }
        GlErrorUtil.assertNoGlError("[eglQueryContext] true");

        final int clientVersion = scratchInts[0];
        // Only ES 2 and ES 3 contexts are accepted; version 1, for example, throws here before any
        // state is recorded.
        if (clientVersion != 2 && clientVersion != 3)
        {
            throw new IllegalArgumentException("Unsupported EGL context client version " + clientVersion);
        }

        // Each message reads scratchInts[0], which still holds the attribute value that
        // getEglConfigAttrib just returned.
        if (getEglConfigAttrib(eglConfig, EGL14.EGL_RED_SIZE) != 8)
        {
            throw new IllegalArgumentException("Unsupported EGL red size " + scratchInts[0]);
        }
        if (getEglConfigAttrib(eglConfig, EGL14.EGL_GREEN_SIZE) != 8)
        {
            throw new IllegalArgumentException("Unsupported EGL green size " + scratchInts[0]);
        }
        if (getEglConfigAttrib(eglConfig, EGL14.EGL_BLUE_SIZE) != 8)
        {
            throw new IllegalArgumentException("Unsupported EGL blue size " + scratchInts[0]);
        }

        final int renderableType = getEglConfigAttrib(eglConfig, EGL14.EGL_RENDERABLE_TYPE);
        // Passes if the config can render either ES 2 or ES 3; a config with neither bit set
        // fails.
        if ((renderableType & (EGL14.EGL_OPENGL_ES2_BIT | EGLExt.EGL_OPENGL_ES3_BIT_KHR)) == 0)
        {
            throw new IllegalArgumentException("Unsupported EGL renderable type " + Integer.toHexString(renderableType));
        }

        // State is recorded only after every check has passed, so a call that throws leaves the
        // previous thread, version and context in place.
        renderThread = Thread.currentThread();
        this.clientVersion = clientVersion;
        this.eglContext = EGL14.eglGetCurrentContext();

        schema28.onSurfaceCreated(gl10, eglConfig);
        GlErrorUtil.checkGlErrors("[onEGLContextCreated] end");

        // Set last, so onDraw stays blocked if schema28's setup throws.
        contextReady = true;

        Logger2.debug(TAG, "[onEGLContextCreated] end");
    }

    @Override
    public final void release(GL10 gl10)
    {
        // A repeated call returns here, so schema28 is destroyed only on the first call.
        if (released)
        {
            return;
        }
        released = true;
        this.schema28.destroy();
    }

    @Override
    public final void setOnDirtyListener(OnDirtyListener onDirtyListener)
    {
        // Null is refused so notifyDirty can call the listener without a check; pass
        // OnDirtyListener.NOP to clear the listener.
        if (onDirtyListener == null)
        {
            throw new NullPointerException();
        }
        this.onDirtyListener = onDirtyListener;
    }
}
