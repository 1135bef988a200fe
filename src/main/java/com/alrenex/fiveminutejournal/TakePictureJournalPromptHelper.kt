/*
 * Takes a photo that is already saved, uploads it to Firebase Storage and records its URIs on the
 * journal prompt's Firestore entry for the set type and ymd. Call setFields first, because the
 * lateinit fields throw when read before they are set. onPhotoTaken starts the upload, writes the
 * internal URI and copies the file into the gallery. Once the upload and its download URL succeed,
 * the external URI is saved. The photo is then decoded, rotated by its EXIF orientation and
 * uploaded as a thumbnail, and the thumbnail's URI and id are written in one update.
 */
package com.alrenex.fiveminutejournal

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import com.alrenex.etils.PictureEtil
import com.alrenex.etils.etil.BitmapEtil
import com.alrenex.etils.etil.CrashEtil
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptType
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptViewModel
import com.alrenex.fiveminutejournal.model.JournalPromptFS
import com.alrenex.fiveminutejournal.util.AuthUtil
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageMetadata
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import timber.log.Timber

class TakePictureJournalPromptHelper {
  private lateinit var type: JournalPromptType
  private lateinit var model: JournalPromptViewModel
  private lateinit var ymd: String

  fun setFields(type: JournalPromptType, ymd: String, model: JournalPromptViewModel) {
    this.type = type
    this.ymd = ymd
    this.model = model
  }

  fun onPhotoTaken(contentResolver: ContentResolver, file: File, internalUri: Uri) {
    uploadToFirebaseStorage(type, ymd, file, internalUri)
    // An existing entry is updated only when the view model holds the same ymd and already has a
    // Firestore id. Any other case creates a new entry for this type and ymd.
    if (model.ymd == ymd && model.firestoreId != null) {
      JournalPromptFS.updateFirebase(type, ymd, JournalPromptFS.FIELD_INTERNAL_URI, internalUri.toString())
    } else {
      JournalPromptFS.createNewFirebase(type, ymd, internalUri = internalUri.toString())
    }
    PictureEtil.loadAndInsertImageIntoGallery(contentResolver, file)
  }

  /**
   * Uploads the photo, stores its external uri once the upload is done and then uploads a
   * rotated thumbnail of it.
   */
  private fun uploadToFirebaseStorage(type: JournalPromptType,
                                          ymd: String,
                                          file: File,
                                          internalUri: Uri
  ) {
    val fileRef = FirebaseStorageHelper.getFirebaseStorageReference("photos",
        FirebaseStorageHelper.generateDocumentId(ymd))
    // The upload reads from internalUri. The local file is read later, only to build the
    // thumbnail.
    val uploadTask: UploadTask = fileRef.putFile(internalUri)
    uploadTask
        .addOnSuccessListener { taskSnapshot: UploadTask.TaskSnapshot ->
          val metadata: StorageMetadata? = taskSnapshot.metadata
          metadata?.let {
            // Bytes divided twice by 1000 gives decimal megabytes, so 2,500,000 bytes logs 2.5.
            Timber.d("Successfully uploaded ${metadata.sizeBytes / 1000f / 1000f}")
          }
        }
        .addOnFailureListener { e: Exception ->
          CrashEtil.log(String.format("Failed to upload image %s", internalUri))
        }
        .addOnProgressListener { taskSnapshot: UploadTask.TaskSnapshot ->
          Timber.d("Image upload progress %s", 100.0 * taskSnapshot.bytesTransferred / taskSnapshot.totalByteCount)
        }

    Timber.d("Uploading, will get an external uri as a result")

    // This second chain on the same task rethrows an upload failure. That makes the chained task
    // fail, so the complete listener skips the URI write and the thumbnail.
    uploadTask
        .continueWithTask { task: Task<UploadTask.TaskSnapshot?> ->
          if (!task.isSuccessful) {
            throw task.exception!!
          }
          fileRef.downloadUrl
        }
        .addOnCompleteListener { task: Task<Uri> ->
          if (task.isSuccessful) {
            val externalUri = task.result
            Timber.d("Photo upload path %s", task.result.path)
            Timber.d("Updating external uri on the firebase object")
            JournalPromptFS.updateFirebase(type, ymd, JournalPromptFS.FIELD_EXTERNAL_URI, externalUri.toString())

            try {
              var bitmap = BitmapFactory.decodeFile(file.path)

              /**
               * Get the orientation of the image to rotate it
               */
              val exif = ExifInterface(file.path)
              // A photo with no orientation tag yields ORIENTATION_UNDEFINED.
              val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)

              bitmap = BitmapEtil.rotateBitmap(bitmap, orientation)
              Timber.d("Uploading, will get a thumbnail uri as a result")
              uploadToFirebaseStorageWithThumbnail(type, ymd, bitmap)
            } catch (ex: IOException) {
              Timber.e("IOException: ${ex.message}")
            }
          }
        }
  }

  private fun uploadToFirebaseStorageWithThumbnail(type: JournalPromptType,
                                                   ymd: String,
                                                   thumbnailBitmap: Bitmap
  ) {
    val outputStream = ByteArrayOutputStream()
    // The rotated bitmap is not scaled here. It is only JPEG-compressed at quality 30 into memory.
    thumbnailBitmap.compress(Bitmap.CompressFormat.JPEG, 30, outputStream)
    val data = outputStream.toByteArray()
    val thumbnailId = getPhotoId(ymd)
    val ref = generateNewThumbnailStorageReference(thumbnailId)

    Timber.d("Uploading thumbnail with id %s", thumbnailId)

    val uploadTask = ref.putBytes(data)
    // The thumbnail URI and id go into one map, so a single update writes both fields.
    uploadTask.addOnSuccessListener { // When successful, put the thumbnail uri and id on firebase
      ref.downloadUrl
          .addOnSuccessListener {
            thumbnailUri: Uri ->
            Timber.d("Successfully uploaded thumbnail %s", thumbnailId)

            val thumbnailMap = mutableMapOf<String, String>()
            thumbnailMap[JournalPromptFS.FIELD_THUMBNAIL_URI] = thumbnailUri.toString()
            thumbnailMap[JournalPromptFS.FIELD_THUMBNAIL_ID] = thumbnailId
            JournalPromptFS.updateFirebase(type, ymd, thumbnailMap)
          }
          .addOnFailureListener { Timber.e("Failed to put up thumbnail") }
    }.addOnFailureListener { Timber.e("Failed to upload thumbnail") }
  }

  private fun generateNewThumbnailStorageReference(thumbnailId: String): StorageReference {
    // The path is <uuid>/thumbnails/<thumbnailId>, under the current user's uuid.
    return FirebaseStorage.getInstance()
        .getReference(AuthUtil.getUuid() + "/thumbnails/" + thumbnailId)
  }

  private fun getPhotoId(ymd: String): String {
    // Gives <ymd>-<current millis>, so photos taken on the same day get different ids unless they
    // fall in the same millisecond.
    return ymd + "-" + System.currentTimeMillis()
  }
}
