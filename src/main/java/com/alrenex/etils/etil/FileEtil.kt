/*
 * Resolves a file or content Uri to a file-system path by querying the DATA column. A media
 * documents Uri is first turned into a query on the matching MediaStore table by row id.
 */
package com.alrenex.etils.etil

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore

object FileEtil {

  /**
   * The file path behind a file or media Uri, or null when the provider gives none.
   */
  fun getPath(context: Context, uri: Uri): String? {
    if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
    var contentUri = uri
    var selection: String? = null
    var selectionArgs: Array<String>? = null
    if (DocumentsContract.isDocumentUri(context, uri) && uri.authority == "com.android.providers.media.documents") {
      // A media document id is "<type>:<row id>", e.g. "image:42".
      val (type, id) = DocumentsContract.getDocumentId(uri).split(":")
      // Any type other than video or audio, including image, falls back to the images table.
      contentUri = when (type) {
        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        else -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
      }
      selection = "${MediaStore.MediaColumns._ID}=?"
      selectionArgs = arrayOf(id)
    }
    context.contentResolver.query(contentUri, arrayOf(MediaStore.MediaColumns.DATA), selection, selectionArgs, null)?.use { cursor ->
      val index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
      // A missing column gives index -1, and an empty cursor fails moveToFirst; both cases end in
      // null.
      if (index >= 0 && cursor.moveToFirst()) return cursor.getString(index)
    }
    return null
  }
}
