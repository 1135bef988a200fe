@file:JvmName("FloatingMenuFragmentEtilKt")

package com.alrenex.etils.eui

import android.view.View

/**
 * Mirrors the constructor's defaults, and the theme defaults to one built from the anchor view's
 * context.
 */
fun newFloatingMenuFragmentEtil(anchorView: View, anchorOffsetX: Float = 0f, anchorOffsetY: Float = 0f, theme: FloatingMenuFragmentEtil.FloatingMenuTheme = FloatingMenuFragmentEtil.FloatingMenuTheme(anchorView.context)) : FloatingMenuFragmentEtil {
  return FloatingMenuFragmentEtil(anchorView, anchorOffsetX, anchorOffsetY, theme)
}
