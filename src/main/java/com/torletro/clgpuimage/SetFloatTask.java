package com.torletro.clgpuimage;

import android.opengl.GLES20;

/**
 * Sets one float uniform of the filter's program; runs on the GL thread at the next draw.
 */
class SetFloatTask implements Runnable {

    private final GpuFilter filter;
    private final int location;
    private final float value;

    SetFloatTask(GpuFilter filter, int location, float value) {
        this.filter = filter;
        this.location = location;
        this.value = value;
    }

    @Override
    public void run() {
        GLES20.glUniform1f(location, value);
    }
}
