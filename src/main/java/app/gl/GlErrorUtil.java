/*
 * Helpers for finding and naming OpenGL ES errors on the thread whose context is current.
 * checkGlErrors drains every pending error flag and logs each by name. For an invalid framebuffer
 * operation it also logs the bound framebuffer's status through checkFramebufferComplete, and
 * assertNoGlError turns any such error into an exception. The two name lookups return null for
 * codes they don't know, and the log messages then print "null".
 */
package app.gl;

import app.prefs.Logger2;

import android.opengl.GLES20;

/** Debugging utilities for OpenGL. */
public final class GlErrorUtil {

    /** 不斷確認是否有GL Error，沒有才往下執行，用於Debug。 @see #checkGlErrors(String) */
    public static void assertNoGlError(String tag) {
        if (!checkGlErrors(tag)) {
            throw new IllegalStateException("There were unchecked GL errors.");
        }
    }

    /** GL Error Code -> GL Error Name */
    public static String getGlErrorName(int glErrorCode) {
        switch (glErrorCode) {
            case GLES20.GL_NO_ERROR:
                return "GL_NO_ERROR";
            case GLES20.GL_INVALID_ENUM:
                return "GL_INVALID_ENUM";
            case GLES20.GL_INVALID_VALUE:
                return "GL_INVALID_VALUE";
            case GLES20.GL_INVALID_OPERATION:
                return "GL_INVALID_OPERATION";
            // Codes that have no GLES20 constant are matched by their literal value.
            case 1283:
                return "GL_STACK_OVERFLOW";
            case 1284:
                return "GL_STACK_UNDERFLOW";
            case GLES20.GL_OUT_OF_MEMORY:
                return "GL_OUT_OF_MEMORY";
            case GLES20.GL_INVALID_FRAMEBUFFER_OPERATION:
                return "GL_INVALID_FRAMEBUFFER_OPERATION";
            default:
                return null;
        }
    }

    /** GL Framebuffer status to Framebuffer status name. */
    public static String getFramebufferStatusName(int status) {
        switch (status) {
            case GLES20.GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT:
                return "GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT";
            case GLES20.GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS:
                return "GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS";
            case GLES20.GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT:
                return "GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT";
            case GLES20.GL_FRAMEBUFFER_UNSUPPORTED:
                return "GL_FRAMEBUFFER_UNSUPPORTED";
            case GLES20.GL_FRAMEBUFFER_COMPLETE:
                return "GL_FRAMEBUFFER_COMPLETE";
            default:
                return null;
        }
    }

    /** @return the queried integer value of {@code parameter}. */
    public static int getFramebufferParameter(int parameter) {
        // Reads one integer state value of the current context; despite the name, any
        // glGetIntegerv parameter works.
        final int[] value = new int[1];
        GLES20.glGetIntegerv(parameter, value, 0);
        return value[0];
    }

    /**
     * @return true if there are no unchecked GL errors.
     */
    public static boolean checkGlErrors(String tag) {
        // glGetError reports and clears one recorded flag per call, so the loop keeps calling
        // until GL_NO_ERROR and leaves nothing behind for later checks; pending GL_INVALID_ENUM
        // and GL_INVALID_VALUE give two log lines, "0x500" and "0x501", and a false result.
        final int firstError = GLES20.glGetError();
        if (firstError == GLES20.GL_NO_ERROR) {
            return true;
        }

        // There was an error.
        int glError = firstError;
        do {
            Logger2.e(
                    tag,
                    "Unchecked OpenGL error: 0x"
                            + Integer.toHexString(glError)
                            + ": "
                            + getGlErrorName(glError));
            // Only this error gets the extra framebuffer status line, because it comes from an
            // incomplete framebuffer.
            if (glError == GLES20.GL_INVALID_FRAMEBUFFER_OPERATION) {
                checkFramebufferComplete(tag);
            }

            glError = GLES20.glGetError();
        } while (glError != GLES20.GL_NO_ERROR);
        return false;
    }

    /**
     * @return true if framebuffer bound to {@code GL_FRAMEBUFFER} is complete.
     */
    public static boolean checkFramebufferComplete(String tag) {
        // Checks the framebuffer bound to GL_FRAMEBUFFER; any status other than complete is logged
        // in hex with its name, and false is returned.
        final int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        if (status == GLES20.GL_FRAMEBUFFER_COMPLETE) {
            return true;
        }

        final String statusName = getFramebufferStatusName(status);
        Logger2.e(
                tag,
                "Invalid framebuffer status: 0x"
                        + Integer.toHexString(status)
                        + ": "
                        + statusName);
        return false;
    }
}
