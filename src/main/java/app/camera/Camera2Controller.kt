/*
 * Opens the first back-facing camera through Camera2, streams its YUV frames into a one-image
 * ImageReader, converts each frame to a byte array and passes it to a HandCam with a first-frame
 * flag. startCamera2 starts the background thread, chooses the preview size and opens the camera.
 * Its onOpened callback reports orientation and size to HandCam, then calls startPreview2, which
 * builds the reader, request and session. onConfigured then starts the repeating request. Camera
 * callbacks run on the background handler, frameLock guards the shared fields, and failures are
 * broadcast as log intents instead of being thrown.
 */
package app.camera

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.ImageFormat
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.ImageReader
import android.media.ImageReader.OnImageAvailableListener
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import talvalin.sdk.PreviewSizeSelector
import talvalin.sdk.YuvImageConverter
import com.renvivel.perfectlib.CameraFrame
import com.renvivel.perfectlib.HandCam
import unnamed.LogLevel as LogLevel2

class Camera2Controller(
    private val application: Application
) {

	private var cameraDevice: CameraDevice? = null

	private var requestBuilder: CaptureRequest.Builder? = null

	private var captureSession: CameraCaptureSession? = null

	// Handler bound to the background thread.
	private var backgroundHandler: Handler? = null

	// Background thread for running I/O related tasks like handling callbacks.
	private var backgroundThread: HandlerThread? = null

	private var imageReader: ImageReader? = null

	/**
	 * Overwritten with each converted image while frameLock is held, so it holds only the most
	 * recent frame.
	 */
	private var lastFrame: ByteArray? = null

	private var handCam: HandCam? = null

	/**
	 * Stays true until a frame has been converted and sendCameraBuffer returns without throwing;
	 * an exception before the assignment leaves the next frame also marked as first.
	 */
	private var isFirstFrame = true

	/**
	 * YUV_420_888 is a multi-plane YUV format with 8-bit Y, U and V planes; the chroma planes
	 * are subsampled by two in each dimension.
	 */
	private val imageFormat = ImageFormat.YUV_420_888

	/**
	 * Lock used to synchronize the read/write/access to the backing byte array.
	 */
	private val frameLock = Any()

	/**
	 * This is the actual size of the preview that will be displayed to the user. It is replaced
	 * in [startCamera2] by the size chosen through [PreviewSizeSelector].
	 */
	private var previewSize = Size(1280, 720)

	private fun closeCameraDevice() {
		cameraDevice?.close()
	}

	/**
	 * Runs on backgroundHandler and holds frameLock through conversion and delivery, so onOpened,
	 * startPreview2 and onConfigured wait until the frame has been handed to HandCam.
	 */
	private val imageListener = OnImageAvailableListener { reader: ImageReader ->
		try {
			synchronized(frameLock) {
				val image = reader.acquireNextImage()
				try {
				lastFrame = YuvImageConverter.toByteArray(image!!)

				handCam?.sendCameraBuffer(
					CameraFrame(
						lastFrame,
						image.width,
						image.height,
						isFirstFrame
					)
				)
				isFirstFrame = false
				} finally {
					// The reader was created with maxImages = 1, so this image must be closed before
					// the next one can be acquired, even when conversion or delivery throws.
					image?.close()
				}
			}
		} catch (e: java.lang.Exception) {
			// Each failed frame is reported and dropped, and the listener stays registered for the
			// following images.
			sendLogMessage(LogLevel2.ERROR, "onImageAvailableListener: Frame processing failed error:$e")
		}
	}

	private fun startBackgroundThread() {
		backgroundThread = HandlerThread("CameraBackground")
			.apply {
				start()
			}
		// Must be set before openCamera, which posts its state callbacks to this handler; a null
		// handler would send them to the calling thread's looper instead.
		backgroundHandler = Handler(backgroundThread!!.looper)
	}

	/**
	 * Stops the background thread and its [Handler].
	 */
	private fun stopBackgroundThread() {
		// quitSafely lets already queued callbacks finish, and join then blocks the caller until
		// the thread has exited.
		backgroundThread?.quitSafely()
		try {
			backgroundThread?.join()
		} catch (e: InterruptedException) {
			e.printStackTrace()
		}
	}

	private fun releaseCaptureResources() {
		captureSession?.close()
		imageReader?.close()
	}

	/**
	 * Errors travel as broadcast intents restricted to this app's own package, with the level and
	 * text carried in extras.
	 */
	fun sendLogMessage(logLevel: LogLevel2, message: String) {
		val intent = Intent()
		intent.putExtra("MESSAGE_TYPE", "LOG_MESSAGE")
		intent.putExtra("LOG_LEVEL", logLevel.toString())
		intent.putExtra("LOG_CONTENT", message)
		intent.`package` = application.applicationContext.packageName
		intent.action = "com.perfect_lib.MESSAGE_PIPE"
		application.applicationContext.sendBroadcast(intent)
	}

	fun setHandCam(handCam: HandCam?) {
		this.handCam = handCam
	}

	fun startCamera2(context: Context) {
		try {
			val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
			// First back-facing camera (LENS_FACING_BACK == 1).
			val cameraId =
				cameraManager.cameraIdList.first { s ->
					val lensFacing = cameraManager.getCameraCharacteristics(s).get(CameraCharacteristics.LENS_FACING)
					// If no camera reports LENS_FACING_BACK, first throws, and the exception
					// reaches the catch below before any thread is started.
					lensFacing != null && lensFacing == 1
				}
			startBackgroundThread()

			val characteristics = cameraManager.getCameraCharacteristics(cameraId)

			// Get the supported AF modes
			val afModes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES)

			val configurationMap = characteristics[CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP]
			val outputSizes = configurationMap?.getOutputSizes(imageFormat)
			// outputSizes is null when the characteristics carry no stream configuration map, and
			// it is passed to select unchanged.
			previewSize = PreviewSizeSelector.create(application.applicationContext).select(application.applicationContext, outputSizes)

			cameraManager.openCamera(
				cameraId,
				object : CameraDevice.StateCallback() {
					override fun onDisconnected(camera: CameraDevice) {
						closeCameraDevice()
					}

					override fun onError(camera: CameraDevice, error: Int) {
						closeCameraDevice()
					}

					override fun onOpened(camera: CameraDevice) {
						synchronized(frameLock) {
							cameraDevice = camera
							// When the sensor reports no orientation, HandCam is not told and
							// preview never starts, although the device stays open and stored.
							val deviceTilt = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)
							if (deviceTilt != null) {
								handCam?.onCameraOpened(false, deviceTilt, previewSize.width, previewSize.height)
								startPreview2()
							}
						}
					}
				},
				backgroundHandler
			)
		} catch (t: Exception) {
			sendLogMessage(LogLevel2.ERROR, "startCamera() failed")
		}
	}

	fun startPreview2() {
		try {
			synchronized(frameLock) {
				// maxImages is 1, so the listener must close each image before the next one can be
				// acquired.
				imageReader = ImageReader.newInstance(
					previewSize.width, previewSize.height, imageFormat, 1
				)
				imageReader?.setOnImageAvailableListener(imageListener, backgroundHandler)
				if (imageReader == null) {
					sendLogMessage(LogLevel2.ERROR, "startPreview() failed imageReader is null")
					return
				}
				imageReader?.apply {
					val surfaces = listOf(surface)
					// If cameraDevice is null, requestBuilder becomes null and no session is
					// created, so no frames arrive.
					requestBuilder = cameraDevice?.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
					requestBuilder?.addTarget(surface)
					cameraDevice?.createCaptureSession(surfaces,
						object : CameraCaptureSession.StateCallback() {
							override fun onConfigured(captureSession: CameraCaptureSession) {
								synchronized(frameLock) {
									try {
										this@Camera2Controller.captureSession = captureSession
										if (requestBuilder != null) {
											val captureSession = this@Camera2Controller.captureSession
											if (captureSession != null) {
												// No capture callback is passed, so frames reach
												// this class only through imageListener on the
												// reader surface.
												captureSession.setRepeatingRequest(requestBuilder!!.build(), null, backgroundHandler)
											}
										} else {
											sendLogMessage(LogLevel2.ERROR, "startPreview() failed captureRequestBuilder is null")
										}
									} catch (e: CameraAccessException) {
										sendLogMessage(LogLevel2.ERROR, "startPreview() failed $e")
									} catch (t: Throwable) {
										sendLogMessage(LogLevel2.ERROR, "startPreview() failed $t")
									}
								}
							}

							// Only logged, with no retry and no resource cleanup.
							override fun onConfigureFailed(captureSession: CameraCaptureSession) {
								sendLogMessage(LogLevel2.ERROR, "startPreview() failed $captureSession")
							}
						},
						backgroundHandler
					)
				}
			}
		} catch (t: Throwable) {
			sendLogMessage(LogLevel2.ERROR, "startPreview() failed")
		}
	}

	/**
	 * Closes session and reader, then the device, and finally stops the thread, so pending camera
	 * callbacks can still run before the looper quits.
	 */
	fun release() {
		releaseCaptureResources()
		closeCameraDevice()
		stopBackgroundThread()
	}
}
