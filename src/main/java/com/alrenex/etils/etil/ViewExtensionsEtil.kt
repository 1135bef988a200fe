package com.alrenex.etils.etil

import android.view.View
import android.widget.FrameLayout

/**
 * Sets the layout gravity of this view inside its FrameLayout parent.
 */
fun View.setGravity(gravity: Int) {
  (layoutParams as FrameLayout.LayoutParams).gravity = gravity
  requestLayout()
}

fun View.setOnVibrateClickListener(l: (View) -> Unit) {
  setOnClickListener { view ->
    VibrationEtil.vibrate(view)
    l(view)
  }
}

fun View.setPaddingStart(px: Int) {
  setPaddingRelative(px, paddingTop, paddingEnd, paddingBottom)
}
