package com.alrenex.etils.extensions

import com.alrenex.etils.etil.ColorEtil

/**
 * Multiplies the colour's alpha by [alpha] (0..1).
 */
fun Int.applyAlpha(alpha: Float): Int = ColorEtil.applyAlpha(this, alpha)
