package com.alrenex.etils.etil

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

/**
 * Watches one root view for the soft keyboard showing or hiding.
 */
class KeyboardEtil {

  private var root: View? = null
  private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

  interface KeyboardStateListener {
    fun onKeyboardChanged(isKeyboardShowing: Boolean)
  }

  /**
   * The keyboard counts as showing when it covers more than 15% of the root view's height.
   */
  fun addKeyboardStateListener(root: View, listener: KeyboardStateListener) {
    var isKeyboardShowing = false
    val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
      val visibleFrame = Rect()
      root.getWindowVisibleDisplayFrame(visibleFrame)
      val rootHeight = root.rootView.height
      val isShowing = rootHeight - visibleFrame.bottom > rootHeight * 0.15
      if (isShowing != isKeyboardShowing) {
        isKeyboardShowing = isShowing
        listener.onKeyboardChanged(isShowing)
      }
    }
    root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    this.root = root
    globalLayoutListener = layoutListener
  }

  fun removeKeyboardStateListener() {
    globalLayoutListener?.let { root?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
    root = null
    globalLayoutListener = null
  }

  companion object {

    fun hideKeyboard(view: View) {
      val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Moves the focus to [view], taking it from any text field, and hides the keyboard.
     */
    fun hideKeyboardWithRequestFocus(view: View) {
      view.isFocusableInTouchMode = true
      view.requestFocus()
      hideKeyboard(view)
    }

    fun showKeyboard(context: Context) {
      val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }
  }
}
