package com.alrenex.etils.etil

import android.view.View

object ViewEtil {

  /**
   * [0] is x and [1] is y, in px on screen.
   */
  fun getViewCoordOnScreen(view: View): IntArray {
    val coord = IntArray(2)
    view.getLocationOnScreen(coord)
    return coord
  }
}
