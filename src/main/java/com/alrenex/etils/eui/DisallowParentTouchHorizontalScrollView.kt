/*
 * A HorizontalScrollView that, once a gesture looks more horizontal than vertical, asks its parent
 * to stop intercepting touches so the parent does not take the swipe. Two checks do this: a
 * GestureDetector fed from both onInterceptTouchEvent and onTouchEvent judges per-step scroll
 * distances and flings, and onTouchEvent also compares total movement since the last ACTION_DOWN.
 * Scrolling itself stays with HorizontalScrollView.onTouchEvent.
 */
package com.alrenex.etils.eui

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.HorizontalScrollView
import kotlin.math.abs
import timber.log.Timber

class DisallowParentTouchHorizontalScrollView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

  /**
   * Position of the last ACTION_DOWN handled in onTouchEvent; ACTION_MOVE measures total
   * displacement from it.
   */
  var startX = 0f
  var startY = 0f

  private val gestureDetector = GestureDetector(context, object : GestureDetector.OnGestureListener {
    override fun onShowPress(e: MotionEvent) {}
    override fun onSingleTapUp(e: MotionEvent): Boolean { return false }
    override fun onDown(e: MotionEvent): Boolean { return false }
    override fun onLongPress(e: MotionEvent) {}

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
      // Distances are deltas since the previous scroll callback; e.g. distanceX -12, distanceY 5
      // counts as horizontal.
      val isHorizontalScrolling = abs(distanceX) > abs(distanceY)
      Timber.d("onScroll isHorizontalScrolling=$isHorizontalScrolling")
      if (isHorizontalScrolling) {
        parent.requestDisallowInterceptTouchEvent(true)
        return true
      }
      return false
    }

    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
      Timber.d("onFling")
      // Parent interception is disallowed for any fling, but the fling is reported as handled only
      // when horizontal velocity dominates.
      parent.requestDisallowInterceptTouchEvent(true)

      return abs(velocityX) > abs(velocityY)
    }
  })

  /**
   * Replaces the superclass interception entirely: true only when onScroll sees horizontal
   * movement or a horizontal fling; onDown returns false, so ACTION_DOWN is never intercepted.
   */
  override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
    return gestureDetector.onTouchEvent(ev)
  }

  override fun onTouchEvent(ev: MotionEvent): Boolean {
    // Result ignored; this only keeps the detector fed with events delivered here.
    gestureDetector.onTouchEvent(ev)

    Timber.d("touch event: action=" + when (ev.action) {
      MotionEvent.ACTION_DOWN -> "action_down"
      MotionEvent.ACTION_MOVE -> "action_move"
      MotionEvent.ACTION_UP -> "action_up"
      MotionEvent.ACTION_CANCEL -> "action_cancel"
      else -> "else"
    })

    when (ev.action) {
      MotionEvent.ACTION_DOWN -> {
        startX = ev.x
        startY = ev.y
      }
      MotionEvent.ACTION_MOVE -> {
        val dx = ev.x - startX
        val dy = ev.y - startY
        // e.g. dx 30, dy -10 is horizontal; equal magnitudes are not.
        val isHorizontalScrolling = abs(dx) > abs(dy)
        Timber.d("[$isHorizontalScrolling] \uD835\uDEABX=$dx \uD835\uDEABY=$dy")
        if (isHorizontalScrolling) {
          parent.requestDisallowInterceptTouchEvent(true)
        }
      }
    }

    return super.onTouchEvent(ev)
  }

}
