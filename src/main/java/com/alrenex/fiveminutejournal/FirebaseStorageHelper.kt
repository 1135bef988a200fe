/*
 * Uploads journal images to Firebase Storage under a per-user path and reports results through
 * callbacks. getFirebaseStorageReference builds the path from AuthUtil.getUuid(), a folder name
 * and a document id, such as one from generateDocumentId. upload sends a local file, then fetches
 * its download URL and passes it to the callback. uploadThumbnail instead rotates the image by its
 * EXIF orientation, recompresses it, uploads the bytes and hands back a map of thumbnail fields.
 * Failures are only logged, so callers get no callback when a step fails.
 */
package com.alrenex.fiveminutejournal

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import com.alrenex.etils.etil.BitmapEtil
import com.alrenex.etils.etil.CrashEtil
import com.alrenex.fiveminutejournal.model.JournalPromptFS
import com.alrenex.fiveminutejournal.util.AuthUtil
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageMetadata
import com.google.firebase.storage.StorageReference
import timber.log.Timber
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

object FirebaseStorageHelper {

  fun generateDocumentId(ymd: String): String {
    // The millisecond suffix keeps ids apart for the same ymd unless two calls fall in the same
    // millisecond.
    return "$ymd-${System.currentTimeMillis()}"
  }

  fun getFirebaseStorageReference(folderName: String, documentId: String): StorageReference =
      FirebaseStorage.getInstance()
          .getReference("${AuthUtil.getUuid()}/$folderName/$documentId")

  /**
   * Takes temporary internal uri, and uploads it to Firebase storage
   * and fetches the external uri which is used to display the image
   * in the UI from anywhere (not just the app's internal storage)
   */
  fun upload(storageReference: StorageReference, internalUri: Uri, externalUriCallback: (Uri) -> Unit) {
    val uploadTask = storageReference.putFile(internalUri)
    uploadTask.addOnSuccessListener { taskSnapshot ->
      val metadata: StorageMetadata? = taskSnapshot.metadata
      if (metadata != null) {
        // Decimal units are used, so 2_500_000 bytes logs as 2.5.
        val sizeKbAmount: Float = metadata.sizeBytes / 1_000f
        val sizeMbAmount: Float = sizeKbAmount / 1_000f
        Timber.d("Successfully uploaded $sizeMbAmount")
      }
    }.addOnFailureListener {
      CrashEtil.log(String.format("Failed to upload image %s", internalUri))
    }.addOnProgressListener { taskSnapshot ->
      val progressRatio = 100.0 * taskSnapshot.bytesTransferred / taskSnapshot.totalByteCount
      // This is a percentage: 512 of 2048 bytes logs 25.0.
      Timber.d("Image upload progress %s", progressRatio)
    }

    Timber.d("Uploading, will get an external uri as a result")
    // The download URL is chained onto the upload, so it is requested only after putFile succeeds.
    // Rethrowing the failure makes the chained task fail, so the callback below is skipped.
    uploadTask.continueWithTask { task ->
      if (!task.isSuccessful) {
        throw task.exception!!
      }
      // Continue with the task to get the download URL
      storageReference.downloadUrl
    }.addOnCompleteListener { task ->
      if (task.isSuccessful) {
        val downloadUri = task.result
        Timber.d("Photo upload path %s", task.result.path)

        // This runs only when both steps succeed; otherwise the caller hears nothing.
        externalUriCallback.invoke(downloadUri)
      }
    }
  }

  interface ThumbnailUploadListener {
    fun onUploadComplete(updateMap: Map<String, Any>)
  }

  fun uploadThumbnail(thumbnailId: String, storageReference: StorageReference, file: File, listener: ThumbnailUploadListener) {
    try {
      // The orientation is read from EXIF because BitmapFactory does not apply it, and rotating
      // keeps the thumbnail upright.
      val exif = ExifInterface(file.path)
      val orientation: Int = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
      val originalBitmap = BitmapFactory.decodeFile(file.path)
      val bitmap = BitmapEtil.rotateBitmap(originalBitmap, orientation)

      Timber.d("Uploading, will get a thumbnail uri as a result")
      val baos = ByteArrayOutputStream()
      // Quality 30 of 100 keeps the thumbnail upload small.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos)
      val data = baos.toByteArray()

      Timber.d("Uploading thumbnail with id %s", thumbnailId)
      val uploadTask = storageReference.putBytes(data)
      uploadTask.addOnSuccessListener {
        storageReference.downloadUrl.addOnSuccessListener { thumbnailUri ->
          Timber.d("Successfully uploaded thumbnail %s", thumbnailId)
          val updateMap = mutableMapOf<String, Any>()
          // The keys are the JournalPromptFS field names, so the listener receives a ready-made
          // field update.
          updateMap[JournalPromptFS.FIELD_THUMBNAIL_URI] = thumbnailUri.toString()
          updateMap[JournalPromptFS.FIELD_THUMBNAIL_ID] = thumbnailId
          listener.onUploadComplete(updateMap)
        }.addOnFailureListener {
          Timber.e("Failed to put up thumbnail")
        }
      }
          .addOnFailureListener { Timber.e("Failed to upload thumbnail") }
    } catch (e: IOException) {
      Timber.e("IOException: ${e.message}")
    }
  }

}
