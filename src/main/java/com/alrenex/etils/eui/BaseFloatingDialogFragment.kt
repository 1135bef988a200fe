/*
 * Hosts a subclass-supplied view inside a full-screen dialog with a dimmed underlay, and animates
 * it in and out. onCreateView wraps provideView's result in menuContainer. onStart stretches the
 * window and runs the enter animation, which either centers the container or places it below or
 * above provideAnchorView's on-screen position. Underlay-tap and Back listeners are attached in
 * onResume, removed in onPause, and both lead to dismissWithAnimation. dialogContainerTargetY is
 * written by the enter animation and read by the exit animation, so the exit slide starts from
 * where the container settled.
 */
package com.alrenex.etils.eui

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.Window
import android.view.WindowManager
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.DialogFragment
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.alrenex.etils.R
import com.alrenex.etils.setBouncyClickListener
import com.alrenex.etils.databinding.BaseFloatingDialogFragmentBinding
import com.alrenex.etils.etil.ScreenEtil
import com.alrenex.etils.etil.ViewEtil
import com.alrenex.etils.etil.setGravity

abstract class BaseFloatingDialogFragment : DialogFragment() {

  /**
   * Assigned in onCreateView; attachListeners, the animations and dismissWithAnimation all read
   * it, so none of them may run before the view is created.
   */
  private lateinit var binding: BaseFloatingDialogFragmentBinding

  /**
   * Called on every onCreateView; the returned view becomes a child of menuContainer.
   */
  abstract fun provideView(inflater: LayoutInflater): View

  fun provideShouldShowConfirmDialog(): Boolean = false
  /**
   * Null centers the container, non-null aligns it to the anchor; in the anchor case it is called
   * again inside the pre-draw callback, where it must still be non-null.
   */
  abstract fun provideAnchorView(): View?

  private var dialogContainerTargetY: Int = 0

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(DialogFragment.STYLE_NORMAL, R.style.FloatingFullscreenDialogTheme)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    binding = BaseFloatingDialogFragmentBinding.inflate(inflater, container, false)
    binding.menuContainer.addView(provideView(inflater))
    return binding.root
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState)
    // Clearing both flags lets the dialog window take focus and talk to the soft keyboard, and
    // ADJUST_RESIZE shrinks the window while the keyboard is open.
    dialog.window!!.clearFlags(
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
      or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
    )
    dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    return dialog
  }

  override fun onStart() {
    super.onStart()
    // The window is made to fill the screen so the underlay covers it; since onStart runs on every
    // start, the enter animation replays each time.
    requireWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    enterWithAnimation()
  }

  override fun onResume() {
    super.onResume()
    // Listeners exist only while resumed, so taps and Back during pause do nothing here.
    attachListeners()
  }

  override fun onPause() {
    super.onPause()
    detachListeners()
  }

  private fun requireWindow(): Window {
    return dialog!!.window!!
  }

  @SuppressLint("ClickableViewAccessibility")
  private fun attachListeners() {
    binding.blackUnderlay.setBouncyClickListener {
      dismissWithAnimation()
    }
    // Back is consumed (true) so the dialog's default cancel does not skip the exit animation;
    // other keys return false and pass through.
    dialog!!.setOnKeyListener { _, keyCode, _ ->
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        dismissWithAnimation()
        return@setOnKeyListener true
      }
      false
    }
  }

  private fun detachListeners() {
    binding.blackUnderlay.setBouncyClickListener(null)
    dialog!!.setOnKeyListener(null)
  }

  fun dismissWithAnimation() {
    // Only this end action calls dismiss, so the dialog closes when the 400 ms underlay fade ends.
    binding.blackUnderlay.animate().alpha(0f).setDuration(400).withEndAction { dismiss() }
    // Enter starts at target plus offset; exit ends at target minus offset, so the container
    // leaves on the opposite side.
    binding.menuContainer.animate()
      .alpha(0f)
      .setDuration(520)
      .setInterpolator(FastOutSlowInInterpolator())
      .translationY((dialogContainerTargetY - DIALOG_CONTAINER_ANIMATION_VERTICAL_OFFSET).toFloat())
  }

  private fun enterWithAnimation() {
    // Forcing alpha to 0 first makes each start fade from invisible regardless of prior state.
    binding.blackUnderlay.alpha = 0f
    binding.menuContainer.alpha = 0f

    binding.blackUnderlay.animate().setDuration(300).alpha(1f)
    binding.menuContainer.animate().setDuration(390).alpha(1f)
    handleDialogContainerEnterAnimationTranslationY()
  }

  private fun handleDialogContainerEnterAnimationTranslationY() {
    if (provideAnchorView() == null) {
      // Center it
      dialogContainerTargetY = 0
      // Starts offset from centre, then slides back to 0 over 390 ms.
      binding.menuContainer.translationY = (dialogContainerTargetY + DIALOG_CONTAINER_ANIMATION_VERTICAL_OFFSET).toFloat()
      binding.menuContainer.animate()
        .setDuration(390)
        .translationY(dialogContainerTargetY.toFloat())
      binding.menuContainer.setGravity(Gravity.CENTER)

    } else {
      // Align it to the anchor view

      binding.menuContainer.setGravity(Gravity.TOP or Gravity.LEFT)
      // Deferred to just before drawing so the container's height and margins are already laid
      // out.
      OneShotPreDrawListener.add(binding.menuContainer) {
        val deviceHeight = ScreenEtil.getScreenHeight(context)
        val anchorViewYCoord = ViewEtil.getViewCoordOnScreen(provideAnchorView()!!)[1]
        val anchorViewBottomYCoord = anchorViewYCoord + provideAnchorView()!!.height
        // Example: screen 2000, anchor top 300, height 100, so bottom 400 and space 1600;
        // container 500 plus margins 20+20 gives 540, which fits below. With anchor bottom at
        // 1600, space 400 is less than 540, so it goes above.
        val spaceBelowAnchor: Int = deviceHeight - anchorViewBottomYCoord
        val dialogContainerHeight = binding.menuContainer.height + binding.menuContainer.layoutParams.let {
          if (it is MarginLayoutParams) { it.topMargin } else { 0 } }.plus(
          binding.menuContainer.layoutParams.let { if (it is MarginLayoutParams) { it.bottomMargin } else { 0 } })
        // Strictly greater: when space equals the container height, it is placed above.
        val showUnderAnchorView: Boolean = spaceBelowAnchor > dialogContainerHeight

        if (showUnderAnchorView) {
          dialogContainerTargetY = anchorViewBottomYCoord + SPACE_BETWEEN_DIALOG_CONTAINER_AND_ANCHOR_VIEW + binding.menuContainer.layoutParams.let { if (it is MarginLayoutParams) { it.topMargin } else { 0 } }
        } else { // show up top
          // Puts the container's bottom, margins included, one gap above the anchor's top.
          dialogContainerTargetY = anchorViewYCoord - dialogContainerHeight - SPACE_BETWEEN_DIALOG_CONTAINER_AND_ANCHOR_VIEW
        }
        binding.menuContainer.translationY = (dialogContainerTargetY + DIALOG_CONTAINER_ANIMATION_VERTICAL_OFFSET).toFloat()
        binding.menuContainer.animate()
          .setDuration(390).translationY(dialogContainerTargetY.toFloat())
      }
    }

  }
}
