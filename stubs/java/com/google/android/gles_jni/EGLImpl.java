// Stand-in for the platform's EGL binding (com.google.android.gles_jni.EGLImpl over the native libEGL),
// which the Robolectric runs don't have: the platform class's set-up needs its native library, so
// EGLContext, which builds it, and with it EGL10's constants (EGL_NO_CONTEXT, ...) could not load.
// Ahead of the platform jar on the class path, this one answers as a device without EGL: no display,
// nothing initialised or created. (On a device the platform's own class is used.)
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {

    public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] count) { return false; }
    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object pixmap) { return false; }
    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribs) { return EGL_NO_CONTEXT; }
    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs) { return EGL_NO_SURFACE; }
    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attribs) { return EGL_NO_SURFACE; }
    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs) { return EGL_NO_SURFACE; }
    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) { return false; }
    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) { return false; }
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) { return false; }
    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) { return false; }
    public EGLContext eglGetCurrentContext() { return EGL_NO_CONTEXT; }
    public EGLDisplay eglGetCurrentDisplay() { return EGL_NO_DISPLAY; }
    public EGLSurface eglGetCurrentSurface(int readdraw) { return EGL_NO_SURFACE; }
    public EGLDisplay eglGetDisplay(Object nativeDisplay) { return EGL_NO_DISPLAY; }
    public int eglGetError() { return EGL_NOT_INITIALIZED; }
    public boolean eglInitialize(EGLDisplay display, int[] version) { return false; }
    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) { return false; }
    public boolean eglReleaseThread() { return false; }
    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) { return false; }
    public String eglQueryString(EGLDisplay display, int name) { return null; }
    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) { return false; }
    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) { return false; }
    public boolean eglTerminate(EGLDisplay display) { return false; }
    public boolean eglWaitGL() { return false; }
    public boolean eglWaitNative(int engine, Object bindTarget) { return false; }
}
