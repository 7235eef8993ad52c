/*
 * Checks three hand-camera rules. HandCam.create is refused after an init that failed against the
 * licence server. Functionalities and nail finish parameters map to tracking modes, and
 * validateFinishes rejects some finish combinations. CameraFrame checks its buffer size and
 * handles orientation. initRefused is static and package-visible so other tests can reuse the same
 * refused init.
 */
package com.renvivel.perfectlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;


import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.torletro.clgpuimage.hand.CLHandARFilter;
import com.torletro.clgpuimage.hand.CLHandARFilter.HandARMetadata.VtoMode;

import pipeline.PhotoHandResultHolder;
import stubserver.LicenceServer;

@RunWith(RobolectricTestRunner.class)
public class HandCamTest {

    /**
     * Initialises the SDK against the refusing licence server.
     */
    static void initRefused(Context context) throws IOException {
        // The server is stopped in finally, so it is shut down even when init or the assertion
        // fails.
        LicenceServer server = new LicenceServer();
        try {
            File file = new File(context.getFilesDir(), "sdk_config.json");
            try (FileWriter writer = new FileWriter(file)) {
                // The config names the local server's address as its only domain, so the licence
                // check goes there.
                writer.write("{\"apiKey\":\"app-key\",\"domains\":[\"" + server.address() + "\"]}");
            }
            PerfectLibTest.Result result = new PerfectLibTest.Result();
            PerfectLib.init(context, Configuration.builder().setModelPath(PerfectLib.ModelPath.file(context.getFilesDir().getPath()))
                    .setConfigFile(Path.file(file.getPath())).build(), result);
            // Polls until either callback has fired; the next line then requires that it was the
            // failure path.
            PerfectLibTest.waitFor(() -> result.failure.get() != null || result.functionalities.get() != null);
            assertNotNull(result.failure.get());
        } finally {
            server.stop();
        }
    }

    @Test
    public void handCamForAFrameSourceIsRefusedWhenTheLicenceIsRefused() throws Exception {
        initRefused(RuntimeEnvironment.getApplication());

        // create throws synchronously instead of calling onFailure, so both callbacks stay empty.
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> HandCam.create(new HandCam.CreateCallback2() {
            @Override
            public void onSuccess(HandCam handCam, FramebufferRenderer renderer) {
            }

            @Override
            public void onFailure(Throwable err) {
            }
        }));
        // Although init was called, a refused init leaves create reporting that init must come
        // first.
        assertEquals("PerfectLib.init() must be called first.", e.getMessage());
    }

    @Test
    public void trackingModeRules() {
        assertEquals(VtoMode.WristVTOMode, HandCam.toVtoMode(Functionality.WATCH));
        assertEquals(VtoMode.WristVTOMode, HandCam.toVtoMode(Functionality.BRACELET));
        assertEquals(VtoMode.StackingVTOMode, HandCam.toVtoMode(Functionality.JEWELRY));

        CLHandARFilter.HandARParameters parameters = new CLHandARFilter.HandARParameters();
        // Fresh parameters with no finish enabled give NailPolish mode.
        assertEquals(VtoMode.NailPolishVTOMode, HandCam.getVtoMode(parameters));
        parameters.nail_pbr_finish[1].is_enabled = true;
        parameters.nail_pbr_finish[1].vtoMode = VtoMode.NailTipVTOMode;
        parameters.nail_pbr_finish[1].finish_type = CLHandARFilter.NailFinishType.NailFinishPearl.ordinal();
        // Enabling finish 1 in NailTip mode switches the result to NailTip.
        assertEquals(VtoMode.NailTipVTOMode, HandCam.getVtoMode(parameters));
        // A Pearl finish in NailTip mode fails validation; changing it to Matte below passes.
        assertThrows(IllegalArgumentException.class, () -> HandCam.validateFinishes(parameters));

        parameters.nail_pbr_finish[1].finish_type = CLHandARFilter.NailFinishType.NailFinishMatte.ordinal();
        HandCam.validateFinishes(parameters);
        parameters.nail_pbr_finish[2].is_enabled = true;
        // Enabling finish 2 next to the NailTip finish 1 makes validation fail again.
        assertThrows(IllegalArgumentException.class, () -> HandCam.validateFinishes(parameters));
    }

    @Test
    public void cameraFrameRules() {
        // Of the three shapes tried, only 2x2 with 6 bytes is accepted; 3x2 with 6 bytes and 2x2
        // with 5 bytes throw.
        assertThrows(IllegalArgumentException.class, () -> new CameraFrame(new byte[6], 3, 2, false));
        assertThrows(IllegalArgumentException.class, () -> new CameraFrame(new byte[5], 2, 2, false));

        CameraFrame frame = new CameraFrame(new byte[6], 2, 2, true);
        PhotoHandResultHolder.ApplyParams params = new PhotoHandResultHolder.ApplyParams();
        // Without a frame orientation set, applyOrientation leaves the preset value 7 untouched.
        params.orientation = 7;
        frame.applyOrientation(params);
        assertEquals(7, params.orientation);
        frame.setFrameOrientation(270);
        frame.applyOrientation(params);
        assertEquals(270, params.orientation);
        // 45 is not carried over; the params end up at 0, while 270 was copied as is.
        frame.setFrameOrientation(45);
        frame.applyOrientation(params);
        assertEquals(0, params.orientation);
    }

}
