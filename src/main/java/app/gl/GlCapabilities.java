/*
 * Finds the device's largest supported texture size once, during class initialization. The static
 * initializer builds a MaxTextureSizeQuery, whose constructor runs the query on a new thread and
 * waits for it. That thread makes a throwaway OpenGL ES 2.0 context current on a 1x1 pbuffer,
 * reads GL_MAX_TEXTURE_SIZE and tears the context down. Any EGL or GL failure is logged and leaves
 * maxTextureSize at 0.
 */
package app.gl;

import app.prefs.ExceptionWrapper;
import app.prefs.Logger2;

import android.opengl.EGL14;
import android.opengl.GLES20;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public final class GlCapabilities {

    /** 取GL_MAX_TEXTURE_SIZE的值（支援的最大材質大小），這個query需要在GLThread執行 */
    public static final int maxTextureSize;

    static final class MaxTextureSizeQuery implements Runnable {
        /**
         * Output slot for glGetIntegerv; it keeps its default 0 if the query does not complete.
         */
        int[] queried = new int[1];

        MaxTextureSizeQuery() {
            final Thread thread = new Thread(this);
            thread.start();
            // join blocks until run() returns, so queried[0] has been written and is visible to
            // this thread before the static initializer reads it; an interruption is rethrown
            // through ExceptionWrapper.wrap.
            try {
                thread.join();
            } catch (Exception exception) {
                throw ExceptionWrapper.wrap(exception);
            }
        }

        @Override
        public final void run() {
            EglContextSetup contextSetup = null;
            // Every failure is caught and logged here, so the thread ends normally and the caller
            // simply sees 0.
            try {
                contextSetup = new EglContextSetup();
                GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, queried, 0);
            } catch (Throwable throwable) {
                Logger2.log("GLInfo", "", throwable);
            } finally {
                if (contextSetup != null) {
                    contextSetup.release();
                }
            }
        }
    }

    /**
     * Makes a new ES 2.0 context current on the constructing thread, and release() undoes that
     * setup; each failing EGL step throws a bare RuntimeException.
     */
    static final class EglContextSetup {
        private EGL10 egl;
        private EGLDisplay display;
        private EGLSurface surface;
        private EGLContext context;

        EglContextSetup() {
            egl = (EGL10) EGLContext.getEGL();
            display = egl.EGL_NO_DISPLAY;
            surface = egl.EGL_NO_SURFACE;
            context = egl.EGL_NO_CONTEXT;

            display = egl.eglGetDisplay(egl.EGL_DEFAULT_DISPLAY);
            if (display == egl.EGL_NO_DISPLAY) {
                throw new RuntimeException();
            }

            final int[] version = new int[2];
            if (!egl.eglInitialize(display, version)) {
                throw new RuntimeException();
            }

            // 8-bit RGBA, no depth or stencil, ES 2.0 renderable: enough for a context that only
            // answers queries.
            final int[] configAttrs =
                    new int[] {
                        egl.EGL_DEPTH_SIZE,
                        0,
                        egl.EGL_STENCIL_SIZE,
                        0,
                        egl.EGL_RED_SIZE,
                        8,
                        egl.EGL_GREEN_SIZE,
                        8,
                        egl.EGL_BLUE_SIZE,
                        8,
                        egl.EGL_ALPHA_SIZE,
                        8,
                        egl.EGL_RENDERABLE_TYPE,
                        EGL14.EGL_OPENGL_ES2_BIT,
                        egl.EGL_NONE
                    };

            EGLConfig[] configs = null;
            int[] numConfigs = new int[1];
            // The first call passes a null array only to count matching configs, and the second
            // fills an array of exactly that size; with no match the array is empty, configs[0]
            // throws, and run() catches it.
            if (!egl.eglChooseConfig(display, configAttrs, configs, 0, numConfigs)) {
                throw new RuntimeException();
            } else {
                configs = new EGLConfig[numConfigs[0]];
            }
            if (!egl.eglChooseConfig(display, configAttrs, configs, configs.length, numConfigs)) {
                throw new RuntimeException();
            }

            final int[] contextAttrs =
                    new int[] {
                        EGL14.EGL_CONTEXT_CLIENT_VERSION,
                        2, // Specify OpenGL ES 2.0.
                        egl.EGL_NONE
                    };
            context = egl.eglCreateContext(display, configs[0], egl.EGL_NO_CONTEXT, contextAttrs);
            if (context == egl.EGL_NO_CONTEXT) {
                throw new RuntimeException();
            }

            final int[] surfaceAttrs =
                    new int[] {
                        egl.EGL_WIDTH,
                        1,
                        egl.EGL_HEIGHT,
                        1,
                        egl.EGL_NONE
                    };
            surface = egl.eglCreatePbufferSurface(display, configs[0], surfaceAttrs);
            if (surface == egl.EGL_NO_SURFACE) {
                throw new RuntimeException();
            }

            if (!egl.eglMakeCurrent(display, surface, surface, context)) {
                throw new RuntimeException();
            }
        }

        /**
         * Handles still at their no-object values are skipped; after that the thread's binding is
         * cleared and the display is terminated.
         */
        final void release() {
            if (surface != egl.EGL_NO_SURFACE) {
                egl.eglDestroySurface(display, surface);
            }
            if (context != egl.EGL_NO_CONTEXT) {
                egl.eglDestroyContext(display, context);
            }
            if (display != egl.EGL_NO_DISPLAY) {
                egl.eglMakeCurrent(
                        display,
                        egl.EGL_NO_SURFACE,
                        egl.EGL_NO_SURFACE,
                        egl.EGL_NO_CONTEXT);
                egl.eglTerminate(display);
            }
        }
    }

    static {
        maxTextureSize = new MaxTextureSizeQuery().queried[0];
    }
}
