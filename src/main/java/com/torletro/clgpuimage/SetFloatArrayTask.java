package com.torletro.clgpuimage;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * Sets a float array uniform of the filter's program; runs on the GL thread at the next draw.
 */
class SetFloatArrayTask implements Runnable {

    private final GpuFilter filter;
    private final int location;
    private final float[] values;

    SetFloatArrayTask(GpuFilter filter, int location, float[] values) {
        this.filter = filter;
        this.location = location;
        this.values = values;
    }

    @Override
    public void run() {
        GLES20.glUniform1fv(location, values.length, FloatBuffer.wrap(values));
    }
}
