package com.alrenex.etils.eui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Asks the parent to stop intercepting once a drag from the touch-down point is more horizontal
 * than vertical, so a vertically scrolling parent doesn't take horizontal swipes.
 */
class DisallowParentTouchRecyclerView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

  private var startX = 0f
  private var startY = 0f

  override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
    when (ev.actionMasked) {
      MotionEvent.ACTION_DOWN -> {
        startX = ev.x
        startY = ev.y
      }
      MotionEvent.ACTION_MOVE -> {
        if (abs(ev.x - startX) > abs(ev.y - startY)) {
          parent.requestDisallowInterceptTouchEvent(true)
        }
      }
    }
    return super.dispatchTouchEvent(ev)
  }
}
