package com.alrenex.etils

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView that only intercepts touch events when the gesture is
 * mostly a vertical scroll.
 */
class CustomScrollRecyclerViewEtil @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
  private val scrollGestureDetector: GestureDetector = GestureDetector(context, VerticalScrollDetector())

  override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
    // `and` doesn't short-circuit, so the detector sees every event, the gesture's down event
    // included, before RecyclerView starts to intercept.
    return super.onInterceptTouchEvent(e) and scrollGestureDetector.onTouchEvent(e)
  }

  private class VerticalScrollDetector : GestureDetector.SimpleOnGestureListener() {
    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
      // A scroll counts as vertical only when |dy| exceeds 1.2×|dx|; for example dy 12 and dx 10
      // give 12 > 12, which is false.
      return Math.abs(distanceY) > Math.abs(distanceX) * 1.2f
    }
  }
}
