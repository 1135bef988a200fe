package com.alrenex.fiveminutejournal

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts

/**
 * TakePicture that also asks the camera app to open the front camera. Camera apps that don't know
 * these extras ignore them.
 */
class TakeSelfiePicture : ActivityResultContracts.TakePicture() {

  override fun createIntent(context: Context, input: Uri): Intent {
    return super.createIntent(context, input)
      .putExtra("android.intent.extras.CAMERA_FACING", 1)
      .putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
      .putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
  }
}
