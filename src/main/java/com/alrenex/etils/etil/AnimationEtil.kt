package com.alrenex.etils.etil

import android.view.View

object AnimationEtil {

  /**
   * Scales the view to [scale] and back to its normal size.
   */
  fun runTouchFeedbackAnimation(view: View, scale: Float) {
    view.animate().setDuration(100).scaleX(scale).scaleY(scale).withEndAction {
      view.animate().setDuration(100).scaleX(1f).scaleY(1f)
    }
  }
}
