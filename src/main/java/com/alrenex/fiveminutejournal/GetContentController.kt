/*
 * Lets the user pick an image with the system content picker, then stores it against one journal
 * prompt, identified by prompt type and ymd, through JournalPromptFS. The picked content uri is
 * written to the prompt record right away. The original file is uploaded to Firebase Storage, and
 * its download URL is written next. A rotated, low-quality JPEG thumbnail is then uploaded and its
 * URL and id written. onCreate must run before launch because it creates the launchers, and launch
 * must run before any pick because it sets the type, ymd and existence flag that every later
 * callback reads.
 */
package com.alrenex.fiveminutejournal

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.alrenex.etils.etil.BitmapEtil
import com.alrenex.etils.etil.FileEtil
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptType
import com.alrenex.fiveminutejournal.model.JournalPromptFS
import com.alrenex.fiveminutejournal.util.AuthUtil
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import java.io.ByteArrayOutputStream
import java.io.IOException
import timber.log.Timber

class GetContentController {

  private val imageMimeType = "image/*"

  /**
   * Created in onCreate; calling launch or a permission callback before then throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var getContentLauncher: ActivityResultLauncher<String>
  private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

  /**
   * Set by launch and read later by asynchronous upload callbacks, so a second launch before those
   * finish changes which record they write to.
   */
  private lateinit var type: JournalPromptType
  private lateinit var ymd: String
  /**
   * Chooses whether the picked uri creates a new prompt record or updates an existing one.
   */
  private var doesJournalPromptExist: Boolean = false

  /**
   * The activity-result API requires these registrations to happen before the caller reaches
   * STARTED, so this belongs in the host's creation step.
   */
  fun onCreate(context: Context, activityResultCaller: ActivityResultCaller) {
    getContentLauncher = activityResultCaller.registerForActivityResult(
      ActivityResultContracts.GetContent()
    ) { selectedUri: Uri? ->
      if (selectedUri == null) return@registerForActivityResult
      // Both calls start together; the storage upload is asynchronous, so the local uri is
      // recorded without waiting for it.
      uploadFirebaseStorage(context, selectedUri)
      updateInternalUriFirestore(selectedUri)
    }

    requestPermissionLauncher = activityResultCaller
      .registerForActivityResult(
        ActivityResultContracts.RequestPermission()
      ) { isGranted: Boolean ->
        if (isGranted) {
          Timber.d("Permission was granted for camera")
          // On grant the picker opens at once, so the user does not have to trigger launch again.
          getContentLauncher.launch(imageMimeType)
        } else {
          Timber.d("Permission was rejected for camera")
        }
      }

    activityResultCaller
      .registerForActivityResult(
        ActivityResultContracts.RequestPermission()
      ) { isGranted: Boolean ->
        if (isGranted) {
          Timber.d("Permission was granted for storage")
          getContentLauncher.launch(imageMimeType)
        } else {
          Timber.d("Permission was rejected for storage")
        }
      }


  }

  private fun uploadFirebaseStorage(context: Context, selectedUri: Uri) {
    val photoId = getPhotoId()
    val photoLocation = "${AuthUtil.getUuid()}/photos/${photoId}"
    val photoStorageRef = FirebaseStorage.getInstance().getReference(photoLocation)
    val uploadStreamTask = photoStorageRef.putFile(selectedUri)

    uploadStreamTask
      .addOnSuccessListener {
        val fileSizeBytes = it.metadata?.sizeBytes
      }
      .addOnFailureListener {
        Timber.e("Failed to upload: ${it.message}")
      }
      .continueWithTask { task: Task<UploadTask.TaskSnapshot?> ->
        if (!task.isSuccessful) {
          throw task.exception!!
        }
        return@continueWithTask photoStorageRef.downloadUrl
      }
      .addOnCompleteListener { task: Task<Uri?> ->
        if (task.isSuccessful) {
          Timber.d("Uploading task was successful")
          val externalUri = task.result!!
          updateExternalUriFirestore(externalUri)

          // The thumbnail is built only after the external URL is stored, so its fields are always
          // written after that one.
          uploadThumbnailFirestore(context, selectedUri)
        } else {
          Timber.e("Failed to upload: ${task.exception!!.message}")
        }
      }
  }

  /**
   * The millisecond suffix keeps repeated picks for the same ymd distinct, e.g. "x-1700000000000";
   * the thumbnail calls this again later, so its id usually differs from the photo's.
   */
  private fun getPhotoId() = "$ymd-${System.currentTimeMillis()}"

  /**
   * @param ymd is the year-month-date of the current entry that we are on
   * @param type is the type of journal prompt that we are on
   */
  fun launch(
    context: Context,
    activity: Activity,
    type: JournalPromptType,
    ymd: String,
    doesJournalPromptExist: Boolean
  ) {
    this.type = type
    this.ymd = ymd
    this.doesJournalPromptExist = doesJournalPromptExist

    // Not granted: request it. Granted on M or later with a rationale due: go through the request
    // launcher. Otherwise open the picker directly; before M, runtime rationale does not apply.
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
      == PackageManager.PERMISSION_GRANTED) {

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
          requestPermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
          getContentLauncher.launch(imageMimeType)
        }
      } else {
        getContentLauncher.launch(imageMimeType)
      }
    } else {
      requestPermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
    }
  }

  private fun updateInternalUriFirestore(selectedUri: Uri) {
    if (doesJournalPromptExist) {
      JournalPromptFS.updateFirebase(
        type, ymd, JournalPromptFS.FIELD_INTERNAL_URI, selectedUri.toString()
      )
    } else {
      JournalPromptFS.createNewFirebase(
        type, ymd, null, selectedUri.toString()
      )
    }
  }

  private fun updateExternalUriFirestore(externalUri: Uri) {
    JournalPromptFS.updateFirebase(
      type, ymd, JournalPromptFS.FIELD_EXTERNAL_URI, externalUri.toString()
    )
  }

  private fun uploadThumbnailFirestore(context: Context, selectedUri: Uri) {
    // ExifInterface and decodeFile need a filesystem path; without one only the thumbnail is
    // skipped, and the full upload has already succeeded.
    val path = FileEtil.getPath(context, selectedUri) ?: run {
      Timber.e("Failed to get path from content uri: $selectedUri")
      return
    }

    try {
      val exif = ExifInterface(path)
      // A missing tag yields 0, which is passed unchanged to the rotation helper.
      val orientation: Int = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
      // A file the platform can't decode gives null, and then there is no thumbnail either.
      val originalBitmap: Bitmap = BitmapFactory.decodeFile(path) ?: run {
        Timber.e("Failed to decode image at: $path")
        return
      }
      val thumbnailBitmap = BitmapEtil.rotateBitmap(originalBitmap, orientation)
      Timber.d("Uploading, will get a thumbnail uri as a result")
      val stream = ByteArrayOutputStream()
      // No scaling happens here; the size cut comes only from JPEG quality 30 on a 0–100 scale.
      thumbnailBitmap.compress(Bitmap.CompressFormat.JPEG, 30, stream)
      val data = stream.toByteArray()
      val photoId = getPhotoId()
      val thumbnailRef = generateNewThumbnailStorageReference(photoId)
      Timber.d("Uploading thumbnail with id %s", photoId)
      val uploadTask = thumbnailRef.putBytes(data)
      uploadTask
        .addOnSuccessListener {
          thumbnailRef.downloadUrl.addOnSuccessListener {
            Timber.d("Successfully uploaded thumbnail %s", photoId)
            val thumbnailUri = it.toString()
            // The URI and id go in one update map, so the record never holds one without the other
            // from this path.
            JournalPromptFS.updateFirebase(
              type, ymd, mapOf(
                JournalPromptFS.FIELD_THUMBNAIL_URI to thumbnailUri,
                JournalPromptFS.FIELD_THUMBNAIL_ID to photoId,
              )
            )
          }.addOnFailureListener {
            Timber.e("Failed to put up thumbnail")
          }
        }
        .addOnFailureListener {
          Timber.e("Failed to upload thumbnail")
        }
    } catch (e: IOException) {
      Timber.e("IOException: ${e.message}")
    }
  }

  private fun generateNewThumbnailStorageReference(thumbnailId: String): StorageReference {
    return FirebaseStorage.getInstance().getReference("${AuthUtil.getUuid()}/thumbnails/${thumbnailId}")
  }

}
