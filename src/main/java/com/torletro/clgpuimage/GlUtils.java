/*
 * Compiles and links GLSL shader pairs into programs, and uploads a YUV frame's Y plane and
 * interleaved chroma plane into GL textures. Any compile or link failure comes back as program 0.
 * Both plane uploaders differ only in size and format and go through upload. upload creates a
 * texture when given -1 and overwrites that texture in place on later calls, so callers keep the
 * returned id and pass it back each frame.
 */
package com.torletro.clgpuimage;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

/**
 * Program and texture helpers; every call needs a current GL context.
 */
final class GlUtils {

    private GlUtils() {
    }

    static int createProgram(String vertexShader, String fragmentShader) {
        // The vertex shader is compiled first; if either compile fails, loadShader returns 0 and
        // the linking overload returns 0 without creating a program.
        return createProgram(loadShader(GLES20.GL_VERTEX_SHADER, vertexShader),
                loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
    }

    /**
     * Links a program from two compiled shaders and deletes them; returns 0 when linking fails.
     */
    static int createProgram(int vertexShaderId, int fragmentShaderId) {
        if (vertexShaderId == 0 || fragmentShaderId == 0) {
            return 0;
        }
        final int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShaderId);
        GLES20.glAttachShader(program, fragmentShaderId);
        GLES20.glLinkProgram(program);
        final int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // Deleting after the link only flags the shaders; GL frees them when the program holding
        // them is deleted.
        GLES20.glDeleteShader(vertexShaderId);
        GLES20.glDeleteShader(fragmentShaderId);
        if (status[0] == 0) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        final int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        final int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    static int updateYTexture(ByteBuffer data, int width, int height, int texture) {
        return upload(data, width, height, GLES20.GL_LUMINANCE, texture);
    }

    /**
     * The UV plane is half size in each direction, two bytes (V, U) per texel.
     */
    static int updateUvTexture(ByteBuffer data, int width, int height, int texture) {
        // For a 640x480 frame the chroma texture is 320x240, with each texel's two bytes stored as
        // luminance and alpha.
        return upload(data, width / 2, height / 2, GLES20.GL_LUMINANCE_ALPHA, texture);
    }

    private static int upload(ByteBuffer data, int width, int height, int format, int texture) {
        // Rewinds the buffer so GL reads from its first byte, whatever position the caller left it
        // at.
        data.position(0);
        // -1 means there is no texture yet: make one with linear filtering and edge clamping, and
        // allocate its storage from data.
        if (texture == -1) {
            final int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE, data);
            return textures[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Reuses the existing storage, so width and height must not exceed the size given when the
        // texture was created.
        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height, format, GLES20.GL_UNSIGNED_BYTE, data);
        return texture;
    }
}
