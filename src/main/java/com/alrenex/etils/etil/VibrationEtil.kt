/*
 * Buzzes the device in one of two ways: a view's clock-tick haptic feedback, or a one-shot
 * vibration of a set length through the system Vibrator service.
 */
package com.alrenex.etils.etil

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.HapticFeedbackConstants
import android.view.View

object VibrationEtil {

  fun vibrate(view: View) {
    view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
  }

  /**
   * A one-shot vibration of [durationMillis] ms at [amplitude] (1..255; ignored before API 26).
   */
  fun vibrate(context: Context, durationMillis: Int, amplitude: Int) {
    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    // The VibrationEffect call needs API 26, so older devices take the call that has only a
    // duration.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      vibrator.vibrate(VibrationEffect.createOneShot(durationMillis.toLong(), amplitude))
    } else {
      vibrator.vibrate(durationMillis.toLong())
    }
  }
}
