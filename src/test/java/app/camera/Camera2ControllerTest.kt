package app.camera

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.ImageReader
import com.renvivel.perfectlib.Functionality
import com.renvivel.perfectlib.HandCam
import com.renvivel.perfectlib.HandTryOnTest
import com.renvivel.perfectlib.PerfectLibTest
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCameraCharacteristics
import pipeline.FrameStats
import java.util.concurrent.atomic.AtomicReference

/**
 * The back camera, as Robolectric offers it, opened for a HandCam built as its constructor builds it past its licence
 * check, with a watch try-on chosen. Robolectric's camera sends no frame, so the device's frames come from
 * [ShadowCameraFrames]: the preview's repeating request sends one gray YUV_420_888 frame, which the controller's image
 * listener converts and hands to the HandCam, whose frame thread gives it to the hand tracker (the tracking stand-in
 * finds no hand).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowCameraFrames.Session::class, ShadowCameraFrames.Frame::class])
class Camera2ControllerTest {
    private fun field(owner: Any, type: Class<*>, name: String): Any? =
        type.getDeclaredField(name).apply { isAccessible = true }.get(owner)

    @Test
    fun theOpenedBackCameraTellsTheHandCamItsOrientationAndPreviewSizeAndSendsItsFrameToTheHandTracker() {
        val application = RuntimeEnvironment.getApplication()
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        shadowOf(application.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
        val handCam = HandTryOnTest.handCam()
        val processor = field(handCam, HandCam::class.java, "processor")!!
        val stats = field(processor, processor.javaClass, "frameStats") as FrameStats
        // the watch try-on chosen (as TalvaLinApplier.create does, without its models)
        @Suppress("UNCHECKED_CAST")
        (field(handCam, HandCam::class.java, "functionality") as AtomicReference<Functionality>).set(Functionality.WATCH)
        val engine = HandTryOnTest.engine(handCam)
        val controller = Camera2Controller(application)
        // as the plug-in's HandCam.create onSuccess does
        controller.setHandCam(handCam)
        try {
            controller.startCamera2(application)
            // the preview's reader is made on the camera thread right after the HandCam is told
            PerfectLibTest.waitFor { field(controller, Camera2Controller::class.java, "imageReader") != null }
            val reader = field(controller, Camera2Controller::class.java, "imageReader") as ImageReader

            assertEquals(listOf(false, 90, reader.width, reader.height), listOf(stats.isFront, stats.orientation, stats.width, stats.height))
            PerfectLibTest.waitFor { engine.frame != null }
            // the camera's frame as NV21: gray luma, then the interleaved chroma
            val size = reader.width * reader.height
            assertArrayEquals(ByteArray(size) { ShadowCameraFrames.GRAY_Y } + ByteArray(size / 2) { ShadowCameraFrames.GRAY_UV }, engine.frame)
            assertEquals(listOf(reader.width, reader.height), listOf(engine.frameWidth, engine.frameHeight))
        } finally {
            controller.release()
        }
    }
}
