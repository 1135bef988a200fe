package com.alrenex.etils.eui

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.alrenex.etils.etil.ColorEtil

class ColorImageView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : ImageView(context, attrs) {

  /** Tints the current drawable; call it again after setting a new drawable. */
  fun setCustomColor(color: Int) {
    drawable?.let { ColorEtil.applyColorFilter(it, color, mutate = true) }
  }
}
