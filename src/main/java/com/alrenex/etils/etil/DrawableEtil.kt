/*
 * Builds a background that shows one solid color while pressed and another otherwise.
 */
package com.alrenex.etils.etil

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

object DrawableEtil {

  fun getPressStateBackgroundDrawable(normalColor: Int, pressedColor: Int): Drawable {
    return StateListDrawable().apply {
      addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(pressedColor))
      // Added last because a state list uses the first matching entry, and the empty state set
      // matches every state.
      addState(intArrayOf(), ColorDrawable(normalColor))
    }
  }
}
