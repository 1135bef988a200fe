/*
 * Small UI helpers: plain and styled toasts, a dp conversion and a random integer.
 */
package com.alrenex.etils.etil

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import kotlin.random.Random

object Etil {

  fun showToast(context: Context?, msg: String) {
    // A null context makes the call do nothing instead of crashing.
    if (context == null) return
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
  }

  /**
   * A centered toast with white text on a dark rounded background.
   */
  fun showCustomToast(context: Context, msg: String) {
    val textView = TextView(context).apply {
      text = msg
      setTextColor(Color.WHITE)
      // Padding is 16dp horizontally and 10dp vertically, converted to pixels for the current
      // density.
      setPadding(dpToPx(16), dpToPx(10), dpToPx(16), dpToPx(10))
      background = GradientDrawable().apply {
        setColor(0xDD222222.toInt())
        cornerRadius = getDpToPx(20f)
      }
    }
    Toast(context).apply {
      duration = Toast.LENGTH_SHORT
      view = textView
      setGravity(Gravity.CENTER, 0, 0)
    }.show()
  }

  /**
   * Rounds to the nearest pixel. For example, 10dp at density 2.75 gives 27.5, which becomes 28.
   */
  fun dpToPx(dp: Int): Int = getDpToPx(dp)

  /**
   * Both ends are included.
   */
  fun getRandomNumberInRange(min: Int, max: Int): Int = Random.nextInt(min, max + 1)
}
