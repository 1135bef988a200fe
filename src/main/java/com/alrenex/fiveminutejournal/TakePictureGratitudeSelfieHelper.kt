/*
 * Saves a photo as the gratitude selfie for the day held in ymd. Inside the callback given to
 * GratitudeSelfieFS.createNewFirestore, the full image and a thumbnail are uploaded, and each
 * upload writes its result back under ymd. setFields must run first, because reading the lateinit
 * ymd before then throws.
 */
package com.alrenex.fiveminutejournal

import android.content.ContentResolver
import android.net.Uri
import com.alrenex.etils.PictureEtil
import com.alrenex.fiveminutejournal.model.GratitudeSelfieFS
import java.io.File

class TakePictureGratitudeSelfieHelper {

  private lateinit var ymd: String

  fun setFields(ymd: String) {
    this.ymd = ymd
  }

  fun onPhotoTaken(contentResolver: ContentResolver, file: File, internalUri: Uri) {
    // Both uploads start only from this callback, while the gallery insert below is called
    // directly, independent of it.
    GratitudeSelfieFS.createNewFirestore(ymd) {
      uploadToFirebaseStorage(internalUri) { externalUri ->
        GratitudeSelfieFS.updateExternalUri(ymd, externalUri)
      }
      uploadThumbnailToFirebaseStorage(file) { updateMap ->
        GratitudeSelfieFS.updateThumbnailUri(ymd, updateMap)
      }
    }
    PictureEtil.loadAndInsertImageIntoGallery(contentResolver, file)
  }

  private fun uploadToFirebaseStorage(internalUri: Uri, callback: (Uri) -> Unit) {
    // TODO: Create custom function for getting internal vs external StorageReference
    // TODO: What would the actual file name here be?
    val firebaseStorageReference = FirebaseStorageHelper.getFirebaseStorageReference(
      "gratitude_selfies",
      FirebaseStorageHelper.generateDocumentId(ymd)
    )
    FirebaseStorageHelper.upload(firebaseStorageReference, internalUri) { externalUri ->
      callback(externalUri)
    }
  }

  private fun uploadThumbnailToFirebaseStorage(file: File, callback: (Map<String, Any>) -> Unit) {
    // The same ymd-based id names both the full image and the thumbnail, and only the folder names
    // keep them apart.
    val fileName = FirebaseStorageHelper.generateDocumentId(ymd)
    val firebaseStorageReference = FirebaseStorageHelper.getFirebaseStorageReference(
      "gratitude_selfie_thumbnails",
      fileName
    )
    FirebaseStorageHelper.uploadThumbnail(fileName, firebaseStorageReference, file,
      object : FirebaseStorageHelper.ThumbnailUploadListener {
        override fun onUploadComplete(updateMap: Map<String, Any>) {
          callback(updateMap)
        }
      })
  }

}
