package com.alrenex.fiveminutejournal

import android.app.Activity
import android.content.Intent

object ActivityHelper {

  @JvmStatic
  fun launchActivityAndFinish(fromActivity: Activity, toActivity: Class<*>) {
    fromActivity.startActivity(Intent(fromActivity, toActivity))
    // Finishing drops the source activity, so Back cannot return to it.
    fromActivity.finish()
  }

}
