package app.camera

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.ImageReader
import com.renvivel.perfectlib.HandCam
import com.renvivel.perfectlib.HandTryOnTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import pipeline.FrameStats

/**
 * The back camera, as Robolectric offers it, opened for a HandCam built as its constructor builds it past its licence
 * check. No frame reaches the HandCam here: Robolectric's reader images have no planes (and in native graphics mode a
 * canvas posts RGBA, not YUV, while ImageWriter has no natives), so only the opening is checked.
 */
@RunWith(RobolectricTestRunner::class)
class Camera2ControllerTest {
    private fun field(owner: Any, type: Class<*>, name: String): Any? =
        type.getDeclaredField(name).apply { isAccessible = true }.get(owner)

    @Test
    fun theOpenedBackCameraTellsTheHandCamItsOrientationAndPreviewSize() {
        val application = RuntimeEnvironment.getApplication()
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        shadowOf(application.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
        val handCam = HandTryOnTest.handCam()
        val processor = field(handCam, HandCam::class.java, "processor")!!
        val stats = field(processor, processor.javaClass, "frameStats") as FrameStats
        val controller = Camera2Controller(application)
        // as the plug-in's HandCam.create onSuccess does
        controller.setHandCam(handCam)
        try {
            controller.startCamera2(application)
            // the preview's reader is made on the camera thread right after the HandCam is told
            var reader: ImageReader? = null
            for (i in 0 until 100) {
                reader = field(controller, Camera2Controller::class.java, "imageReader") as ImageReader?
                if (reader != null) break
                Thread.sleep(20)
            }

            assertEquals(listOf(false, 90, reader!!.width, reader.height), listOf(stats.isFront, stats.orientation, stats.width, stats.height))
        } finally {
            controller.release()
        }
    }
}
