/*
 * Captures a photo into a timestamped JPEG in the given folder, asking for camera permission when
 * it is missing, and passes the file to the listener only on success. onCreate must run before
 * launch because it sets the file, its URI and both launchers, and AndroidX requires registration
 * before the caller is started. A granted permission callback starts the capture itself.
 */
package com.alrenex.fiveminutejournal

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import timber.log.Timber

class TakePictureController(private val listener: Listener) {

  interface Listener {
    fun onPhotoTaken(filename: String, file: File, internalUri: Uri)
  }

  private lateinit var internalUri: Uri
  private lateinit var file: File
  private lateinit var takePictureLauncher: ActivityResultLauncher<Uri>
  private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

  fun onCreate(context: Context, activityResultCaller: ActivityResultCaller, filesDir: File) {
    // The name is fixed once per onCreate, so repeated launches afterwards write to the same file.
    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
    val filename = timeStamp + ".jpg"

    file = File(filesDir, filename)
    // The camera app writes through this content URI; the authority must match the app's
    // FileProvider declaration.
    internalUri = FileProvider.getUriForFile(context, BuildConfig.APPLICATION_ID + ".fileprovider", file)

    takePictureLauncher = activityResultCaller.registerForActivityResult(
        TakeSelfiePicture()
    ) { wasSuccessful ->
      if (wasSuccessful) {
        Analytics.track(Analytics.PROMPT_CAMERA_SUCCESS)
      } else {
        Analytics.track(Analytics.PROMPT_CAMERA_FAILURE)
      }
      if (wasSuccessful) {
        listener.onPhotoTaken(
          filename = filename,
          file = file,
          internalUri = internalUri
        )
      }
    }

    requestPermissionLauncher = activityResultCaller.registerForActivityResult(
      ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
      if (isGranted) {
        Timber.d("Permission was granted for camera")
        takePictureLauncher.launch(internalUri)
      } else {
        Timber.d("Permission was rejected for camera")
      }
    }
  }

  fun launch(activity: Activity) {
    val permissionStatus = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)

    if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (activity.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
          requestPermissionLauncher.launch(Manifest.permission.CAMERA)
        } else {
          takePictureLauncher.launch(internalUri)
        }
      } else {
        takePictureLauncher.launch(internalUri)
      }
    } else {
      // Without permission, the request runs first and its callback starts the capture if access
      // is granted.
      requestPermissionLauncher.launch(Manifest.permission.CAMERA)
    }
  }
}
