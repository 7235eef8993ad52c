/*
 * Handler callback that only logs a GPU-upload message under the HandCam tag.
 */
package com.renvivel.perfectlib;

import android.os.Handler;
import android.os.Message;

class GpuUploadLogHandler implements Handler.Callback {
    GpuUploadLogHandler() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        app.prefs.Logger2.log("HandCam", "3D object uploaded to GPU");
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
