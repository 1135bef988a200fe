/*
 * Starts the target activity, then finishes the calling one so it leaves the back stack.
 */
package com.alrenex.etils.etil

import android.app.Activity
import android.content.Intent

object ActivityEtil {

  @JvmStatic
  fun launchActivityAndFinish(fromActivity: Activity, toActivity: Class<*>) {
    fromActivity.startActivity(Intent(fromActivity, toActivity))
    fromActivity.finish()
  }

}
