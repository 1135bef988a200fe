/*
 * Stateless color helpers for scaling alpha, tinting drawables, reading theme attributes,
 * adjusting HSV components, blending two colors and formatting hex strings. The HSV helpers
 * convert to an HSV array, scale one entry indexed by HUE, SATURATION or VALUE, and convert back.
 */
package com.alrenex.etils.etil

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes

object ColorEtil {

  /**
   * The color resource is resolved and passed to the Int overload, where the alpha is scaled by
   * the fraction; for example, alpha 255 times 0.5 gives 127.5, which rounds to 128.
   */
  fun applyAlpha(c: Context, @ColorRes colorResId: Int, alphaPercentage: Float): Int {
    return applyAlpha(c.resources.getColor(colorResId), alphaPercentage)
  }

  @JvmStatic
  fun applyAlpha(color: Int, alphaPercentage: Float): Int {
    return Color.argb(
        Math.round(Color.alpha(color) * alphaPercentage),
        Color.red(color),
        Color.green(color),
        Color.blue(color))
  }

  @JvmOverloads
  @JvmStatic
  fun applyColorFilter(drawable: Drawable, color: Int, mutate: Boolean = false) {
    drawable.clearColorFilter()
    // SRC_IN keeps the drawable's shape and replaces its color, while a transparent color with
    // SRC_ATOP leaves the drawable looking unchanged instead of invisible.
    val mode = if (color == Color.TRANSPARENT) PorterDuff.Mode.SRC_ATOP else PorterDuff.Mode.SRC_IN
    if (mutate) {
      // Mutating first gives this drawable its own state, so the filter does not reach other
      // drawables sharing it.
      drawable.mutate().setColorFilter(color, mode)
    } else {
      drawable.setColorFilter(color, mode)
    }
  }

  @JvmStatic
  fun getAttributeColor(context: Context, @AttrRes resId: Int): Int {
    val array = context.obtainStyledAttributes(intArrayOf(resId))
    // If the attribute is missing, the default is opaque white.
    val color = array.getColor(0, Color.WHITE)
    // The TypedArray must be recycled after use, so the color is copied out before returning.
    array.recycle()
    return color
  }

  fun getAttributeBoolean(context: Context, @AttrRes resId: Int): Boolean {
    val array = context.obtainStyledAttributes(intArrayOf(resId))
    // A missing attribute reads as false.
    val boolean = array.getBoolean(0, false)
    array.recycle()
    return boolean
  }

  @JvmStatic
  fun applySaturationValueMultiplier(color: Int, saturationMultiplier: Float, valueMultiplier: Float): Int {
    val saturatedColor = applySaturationMultiplier(color, saturationMultiplier)
    return applyValueMultiplier(saturatedColor, valueMultiplier)
  }

  @JvmStatic
  fun applySaturationMultiplier(color: Int, saturationMultiplier: Float): Int {
    val hsv: FloatArray = FloatArray(3)
    Color.colorToHSV(color, hsv)
    // Color.HSVToColor pins out-of-range values and returns an opaque color, so an input's alpha
    // is lost; for example, saturation 0.8 times 1.5 is pinned to 1.
    hsv[SATURATION] *= saturationMultiplier
    return Color.HSVToColor(hsv)
  }

  @JvmStatic
  fun applyValueMultiplier(color: Int, valueMultiplier: Float): Int {
    val hsv: FloatArray = FloatArray(3)
    Color.colorToHSV(color, hsv)
    hsv[VALUE] *= valueMultiplier
    return Color.HSVToColor(hsv)
  }

  @JvmStatic
  fun darkenColorToUseForText(color: Int): Int {
    val hsv: FloatArray = FloatArray(3)
    Color.colorToHSV(color, hsv)
    // For example, value 1.0 becomes 0.6 and saturation 0.4 becomes 0.6.
    hsv[VALUE] *= 0.6f
    hsv[SATURATION] *= 1.5f
    return Color.HSVToColor(hsv)
  }

  @JvmStatic
  fun getIntermediateColor(startColor: Int, endColor: Int, progressPercentage: Float): Int {
    // Each channel moves linearly from start to end; for example, red 0 to 200 at 0.25 gives 50,
    // and alpha is not carried over.
    val r = Color.red(startColor) + Math.round(progressPercentage * (Color.red(endColor) - Color.red(startColor)))
    val g = Color.green(startColor) + Math.round(progressPercentage * (Color.green(endColor) - Color.green(startColor)))
    val b = Color.blue(startColor) + Math.round(progressPercentage * (Color.blue(endColor) - Color.blue(startColor)))
    // Clamping keeps progress outside 0 to 1 valid; for example, 0 to 200 at 1.5 gives 300, which
    // becomes 255.
    return Color.rgb(
        Math.max(0, Math.min(r, 255)),
        Math.max(0, Math.min(g, 255)),
        Math.max(0, Math.min(b, 255)))
  }

  const val HUE: Int = 0
  const val SATURATION: Int = 1
  const val VALUE: Int = 2

  @JvmStatic
  fun convertToHexString(color: Int): String {
    // The mask drops alpha, so 0x80FF0000 formats as #FF0000.
    return String.format("#%06X", (0xFFFFFF and color))
  }
}
