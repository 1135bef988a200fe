package com.alrenex.etils.eui

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.DialogFragment
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.alrenex.etils.R
import com.alrenex.etils.etil.ScreenEtil
import com.alrenex.etils.etil.ViewEtil

/**
 * Full-screen dialog with a dimmed scrim and a container. The container is placed below the anchor
 * view (above it when there is no room below), shifted by the offsets; without an anchor it stays
 * where its layout puts it. Both fade in on start and fade out before dismissal.
 */
abstract class FloatingBaseFragment(
  private val anchorView: View? = null,
  private val anchorOffsetX: Float? = null,
  private val anchorOffsetY: Float? = null
) : DialogFragment() {

  abstract fun getBlackScrim(): View
  abstract fun getMainDialogContainer(): View

  private var containerTargetY = 0f

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NORMAL, R.style.FloatingFullscreenDialogTheme)
  }

  override fun onStart() {
    super.onStart()
    // super.onStart shows the dialog; MATCH_PARENT both ways lets the scrim cover the screen.
    dialog!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    enterWithAnimation()
  }

  override fun onResume() {
    super.onResume()
    getBlackScrim().setOnClickListener { dismissWithExitAnimation() }
  }

  override fun onPause() {
    super.onPause()
    getBlackScrim().setOnClickListener(null)
  }

  fun dismissWithExitAnimation() {
    getBlackScrim().animate().alpha(0f).setDuration(400).withEndAction { dismiss() }
    getMainDialogContainer().animate()
      .alpha(0f)
      .setDuration(400)
      .setInterpolator(FastOutSlowInInterpolator())
      .translationY(containerTargetY - DIALOG_CONTAINER_ANIMATION_VERTICAL_OFFSET)
  }

  private fun enterWithAnimation() {
    val scrim = getBlackScrim()
    val container = getMainDialogContainer()
    scrim.alpha = 0f
    container.alpha = 0f
    scrim.animate().setDuration(300).alpha(1f)

    // Placed once laid out, when the sizes and screen positions are known.
    OneShotPreDrawListener.add(container) {
      containerTargetY = anchorView?.let { getAnchoredTranslationY(it, container) } ?: (anchorOffsetY ?: 0f)
      container.translationX = anchorOffsetX ?: 0f
      container.translationY = containerTargetY + DIALOG_CONTAINER_ANIMATION_VERTICAL_OFFSET
      container.animate().setDuration(390).alpha(1f).translationY(containerTargetY)
    }
  }

  /**
   * The translation that moves the container from its layout position to below the anchor, or
   * above it when the screen has no room below. anchorOffsetY widens the gap either way.
   */
  private fun getAnchoredTranslationY(anchor: View, container: View): Float {
    val gap = SPACE_BETWEEN_DIALOG_CONTAINER_AND_ANCHOR_VIEW + (anchorOffsetY ?: 0f)
    val anchorTop = ViewEtil.getViewCoordOnScreen(anchor)[1]
    val anchorBottom = anchorTop + anchor.height
    val containerLayoutTop = ViewEtil.getViewCoordOnScreen(container)[1] - container.translationY
    val spaceBelowAnchor = ScreenEtil.getScreenHeight(context) - anchorBottom
    val targetTop = if (spaceBelowAnchor > container.height + gap) {
      anchorBottom + gap
    } else {
      anchorTop - container.height - gap
    }
    return targetTop - containerLayoutTop
  }
}
