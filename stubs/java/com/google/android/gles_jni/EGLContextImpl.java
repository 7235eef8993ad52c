// Stand-in for the platform's EGL context handle (see EGLImpl here): the platform one builds its GL
// binding (GLImpl), whose set-up needs the native GL library the Robolectric runs don't have, so
// EGL10's EGL_NO_CONTEXT could not be built. This one keeps the handle and has no GL.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {

    long mEGLContext;

    public EGLContextImpl(long context) {
        mEGLContext = context;
    }

    @Override
    public GL getGL() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EGLContextImpl && ((EGLContextImpl) o).mEGLContext == mEGLContext;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(mEGLContext);
    }
}
