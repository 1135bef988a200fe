package com.alrenex.etils.eui

import android.content.Context
import android.graphics.Typeface

/**
 * One Typeface per font key, made once from a platform family chosen by the key.
 */
object FontCache {

  private val families = listOf("sans-serif", "sans-serif-medium", "sans-serif-light", "sans-serif-condensed")
  private val cache = HashMap<Int, Typeface>()

  fun get(context: Context, fontKey: Int): Typeface {
    return cache.getOrPut(fontKey) { Typeface.create(families[fontKey % families.size], Typeface.NORMAL) }
  }
}
