/*
 * Shows a root view shared through CameraXEtil and, when the camera is enabled, binds a
 * back-camera preview and a still-capture use case to this activity's lifecycle. onCreate attaches
 * the view, resolves the output folder and wires the capture button. It then either starts the
 * camera or asks for camera permission, and onRequestPermissionsResult starts the camera once
 * permission is granted. imageCapture is filled in only after the camera provider is ready. Each
 * tap then saves a timestamped JPEG to the output folder and asks the media scanner to index it.
 */
package com.alrenex.etils.etil

import android.Manifest
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import com.alrenex.etils.setBouncyClickListener
import timber.log.Timber
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CameraXEtilActivity : AppCompatActivity() {

  /**
   * Assigned in onCreate before the capture button can fire, and every photo file is created
   * inside it.
   */
  private lateinit var outputDirectory: File

  /**
   * Stays null until the provider listener in initCamera builds it, so a tap before the camera is
   * bound does nothing.
   */
  private var imageCapture: ImageCapture? = null

  private var cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()

  /**
   * The pattern goes down to milliseconds, so captures taken in different milliseconds get
   * distinct file names.
   */
  private val FILENAME_FORMAT = "yyyy-MM-dd-HH-mm-ss-SSS"
  /**
   * onRequestPermissionsResult uses this code to recognise the answer to this activity's own
   * request.
   */
  private val REQUEST_CODE_PERMISSIONS = 10
  private val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The bound view outlives the activity, so a recreated or second screen takes it from the last.
    (CameraXEtil.rootView.parent as? ViewGroup)?.removeView(CameraXEtil.rootView)
    setContentView(CameraXEtil.rootView)

    outputDirectory = FileHandlingEtil.getOutputDirectory(this, CameraXEtil.appName)

    initListeners()

    if (CameraXEtil.isCameraEnabled) {
      initCameraOrRequestPermissions()
    }
    if (CameraXEtil.isGalleryEnabled) {

    }
  }

  override fun onDestroy() {
    super.onDestroy()
    cameraExecutor.shutdown()
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    if (requestCode == REQUEST_CODE_PERMISSIONS) {
      // The grants are re-checked directly rather than read from grantResults, so any permission
      // still missing leads to the toast.
      if (isAllPermissionsGranted()) {
        initCamera()
      } else {
        Etil.showToast(this, "Permissions not granted by the user")
      }
    }
  }

  private fun isAllPermissionsGranted(): Boolean = REQUIRED_PERMISSIONS.all {
    ContextCompat.checkSelfPermission(baseContext, it) == PackageManager.PERMISSION_GRANTED
  }

  private fun initCamera() {
    // The provider arrives as a future; the listener runs on the main thread once it completes, so
    // get() returns without waiting.
    val cameraProviderFuture = ProcessCameraProvider.getInstance(this)

    cameraProviderFuture.addListener(
        Runnable {
          // Used to bind the lifecycle of cameras to the lifecycle owner
          val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get()

          // Preview
          val preview = Preview.Builder()
              .build()
              .also {
                // CameraXEtil.viewFinder must be set before the camera starts, since a null here
                // throws on the main thread.
                it.setSurfaceProvider(CameraXEtil.viewFinder!!.surfaceProvider)
              }

          // A new instance replaces any earlier one on each call, and takePhoto always uses the
          // latest.
          imageCapture = ImageCapture.Builder()
              .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
              .build()

          // Select back camera as a default
          val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

          // Clearing earlier bindings first lets initCamera run again, for example after a
          // permission grant, without old use cases left bound; a failure is only logged.
          try {
            // Unbind use cases before rebinding
            cameraProvider.unbindAll()

            // Bind use cases to camera
            cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture)
          } catch(exc: Exception) {
            Timber.e(exc, "Use case binding failed")
          }

        }, ContextCompat.getMainExecutor(this))

  }

  private fun initListeners() {
    if (CameraXEtil.isCameraEnabled) {
      // The listener is attached only when the camera is enabled and a capture button is present.
      CameraXEtil.captureButton?.setBouncyClickListener {
        takePhoto()
      }
    }
  }

  private fun takePhoto() {
    // Get a stable reference of the modifiable image capture use case
    imageCapture?.let { imageCapture ->

      // Create time-stamped output file to hold the image
      val photoFile = File(
          outputDirectory,
          SimpleDateFormat(FILENAME_FORMAT, Locale.getDefault()).format(System.currentTimeMillis()) + ".jpg")

      val filename = photoFile.name

      // Create output options object which contains file + metadata
      val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

      // Set up image capture listener, which is triggered after photo has been taken
      imageCapture.takePicture(
          outputOptions,
          ContextCompat.getMainExecutor(this),
          object : ImageCapture.OnImageSavedCallback {

            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
              val savedUri = Uri.fromFile(photoFile)
              Timber.d("Saved photo with filename: $filename and $savedUri")

              // The extension "jpg" maps to the image/jpeg MIME type handed to the scanner.
              val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(savedUri.toFile().extension)
              // Scanning adds the new file to the media store, and the callback reports the
              // content URI it was given.
              MediaScannerConnection.scanFile(
                  this@CameraXEtilActivity,
                  arrayOf(savedUri.toFile().absolutePath),
                  arrayOf(mimeType)
              ) { _, uri ->
                Timber.d("Image capture scanned into media store: $uri")
              }
            }

            override fun onError(exception: ImageCaptureException) {
              // A failed capture is reported and logged, and nothing else is retried.
              CrashEtil.logAndShowToast("Failed to capture photo: ${exception.message}")
            }
          }
      )
    }
  }

  private fun initCameraOrRequestPermissions() {
    // When permission is already held the camera starts at once; otherwise startup waits for
    // onRequestPermissionsResult.
    if (isAllPermissionsGranted()) {
      initCamera()
    } else {
      ActivityCompat.requestPermissions(
          this, REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS
      )
    }
  }
}
