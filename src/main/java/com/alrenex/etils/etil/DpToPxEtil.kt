package com.alrenex.etils.etil

import android.content.res.Resources
import kotlin.math.roundToInt

/**
 * dp to px with the system display metrics, so no Context is needed. The function forms live in
 * GetDpToPxEtil.kt and GetDpToPxTopEtil.kt, since they share these JVM signatures.
 */
val Int.dpToPx: Int
  get() = (this * Resources.getSystem().displayMetrics.density).roundToInt()

val Float.dpToPx: Float
  get() = this * Resources.getSystem().displayMetrics.density
