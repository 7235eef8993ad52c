/*
 * Tests PhotoHandAr under failure conditions. After a refused licence, create throws
 * IllegalStateException synchronously, so its callbacks never run. A frame processor given a 16×8
 * single-colour bitmap, converted to YUV and then to a frame, throws IllegalStateException both
 * from detectNails and from detectForFunctionality with WATCH.
 */
package com.renvivel.perfectlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.image.FrameConverter;

import com.renvivel.perfectlib.jniproxy.CUIHandAR;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pipeline.PhotoHandResultHolder;

@RunWith(RobolectricTestRunner.class)
public class PhotoHandArTest {

    @Test
    public void photoHandArIsRefusedWhenTheLicenceIsRefused() throws Exception {
        HandCamTest.initRefused(RuntimeEnvironment.getApplication());

        // The callbacks are empty because the check fails inside create before either could be
        // called.
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> PhotoHandAr.create(new PhotoHandAr.CreateCallback() {
            @Override
            public void onSuccess(PhotoHandAr photoHandAr) {
            }

            @Override
            public void onFailure(Throwable error) {
            }
        }));
        assertEquals("PerfectLib.init() must be called first.", e.getMessage());
    }

    @Test
    public void nailDetectionOnABitmapFailsWhenTheTrackerFindsNoHand() {
        // A uniform 16×8 fill contains no hand; the same width and height are passed to toFrame to
        // match the YUV data.
        Bitmap bitmap = Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 150, 120));
        PhotoHandResultHolder.ApplyParams frame = FrameConverter.toFrame(FrameConverter.toYuvData(bitmap, false), 16, 8);
        // The AtomicReference sets NAIL as the processor's current functionality; the WATCH call
        // passes its own functionality explicitly.
        PhotoHandAr.PhotoHandFrameProcessor processor = new PhotoHandAr.PhotoHandFrameProcessor(
                new CUIHandAR("libvenus_handar.so"), new AtomicReference<>(Functionality.NAIL));

        assertThrows(IllegalStateException.class, () -> processor.detectNails(frame));
        assertThrows(IllegalStateException.class, () -> processor.detectForFunctionality(frame, Functionality.WATCH));
    }
}
