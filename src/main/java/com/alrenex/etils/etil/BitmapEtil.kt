/*
 * Turns a bitmap upright from an EXIF orientation code by building a Matrix for that code and
 * drawing a transformed copy.
 */
package com.alrenex.etils.etil

import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface

object BitmapEtil {

  /**
   * Turns the bitmap upright for an ExifInterface.ORIENTATION_* value. Normal and undefined give
   * back the same bitmap.
   */
  fun rotateBitmap(bitmap: Bitmap, exifOrientation: Int): Bitmap {
    val matrix = Matrix()
    when (exifOrientation) {
      ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1f, 1f)
      ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
      // setRotate resets the matrix, then postScale mirrors after the rotation, so swapping these
      // two steps gives a different result.
      ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
        matrix.setRotate(180f)
        matrix.postScale(-1f, 1f)
      }
      ExifInterface.ORIENTATION_TRANSPOSE -> {
        matrix.setRotate(90f)
        matrix.postScale(-1f, 1f)
      }
      ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
      ExifInterface.ORIENTATION_TRANSVERSE -> {
        matrix.setRotate(-90f)
        matrix.postScale(-1f, 1f)
      }
      ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(-90f)
      else -> return bitmap
    }
    // For the 90 and -90 degree cases the copy's width and height come out swapped; for example,
    // 4000x3000 becomes 3000x4000.
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
  }
}
