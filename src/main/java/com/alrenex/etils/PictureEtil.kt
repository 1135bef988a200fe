/*
 * Copies a JPEG file into the shared image collection through the ContentResolver. It first
 * inserts a MediaStore row, then streams the file's bytes into that row.
 */
package com.alrenex.etils

import android.content.ContentResolver
import android.content.ContentValues
import android.provider.MediaStore
import java.io.File

object PictureEtil {

  /** Adds the JPEG file to the device gallery under the file's name. */
  fun loadAndInsertImageIntoGallery(contentResolver: ContentResolver, file: File) {
    val values = ContentValues().apply {
      put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
      put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
    }
    // A null Uri means the insert failed, so nothing is copied.
    val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return
    contentResolver.openOutputStream(uri)?.use { output ->
      file.inputStream().use { input -> input.copyTo(output) }
    }
  }
}
