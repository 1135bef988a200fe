package com.alrenex.etils.etil

import android.content.Context
import java.io.File

object FileHandlingEtil {

  /**
   * A folder named appName in the first external media dir, or filesDir when that is missing.
   */
  fun getOutputDirectory(context: Context, appName: String): File {
    val mediaDir = context.externalMediaDirs.firstOrNull()?.let {
      File(it, appName).apply { mkdirs() }
    }
    return if (mediaDir != null && mediaDir.exists()) mediaDir else context.filesDir
  }
}
