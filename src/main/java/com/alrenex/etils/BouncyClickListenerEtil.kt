/*
 * Turns touches on a view into a springy press animation with short vibrations, followed by a
 * click or a long click. onTouch updates three flags and posts a long-click runnable on a
 * main-looper Handler. The click is delivered on ACTION_UP, while the long click waits for the
 * spring's end listener after the runnable springs the view back. The View extensions wrap lambdas
 * in the listener interfaces and install the listener with setOnTouchListener.
 */
package com.alrenex.etils

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.dynamicanimation.animation.FloatValueHolder
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.alrenex.etils.etil.VibrationEtil
import com.alrenex.etils.etil.dpToPx
import timber.log.Timber
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Delay in milliseconds after ACTION_DOWN before the press counts as a long click.
 */
private val LONG_CLICK_THRESHOLD = 150L

/**
 * Example of BouncyClickListener in use:
 * ```
 * imageView.setBouncyClickListener { clickedImage -> changeImage(clickedImage) }
 * ```
 *
 * Example with long-click:
 * ```
 * imageView.setBouncyClickListener({ clickedImage ->
 *   changeImage(clickedImage)
 * }, { longClickedImage ->
 *   showImagePreview(longClickedImage)
 * })
 * ```
 */
class BouncyClickListenerEtil(
    context: Context,
    private val clickListener: ClickListener? = null,
    private val longClickListener: LongClickListener? = null
): View.OnTouchListener {

  /**
   * Spring value that means full size; the update listener divides by it, so 100 gives scale 1.0
   * and 94 gives 0.94.
   */
  private val ANIMATION_START_VALUE = 100f

  /**
   * Set to the view's own bounds on ACTION_DOWN; event coordinates are relative to the view, so
   * MOVE points are tested against it directly.
   */
  private val tempRect = Rect()
  private var shouldExecuteOnClick = true
  private var shouldExecuteOnLongClick = false

  private val handler = Handler(Looper.getMainLooper())

  private lateinit var view: View

  override fun onTouch(v: View, event: MotionEvent): Boolean {
    view = v
    val point = Point(event.x.roundToInt(), event.y.roundToInt())
    when (event.action) {
      MotionEvent.ACTION_CANCEL -> {
        VibrationEtil.vibrate(v.context, 2, 60)
        handler.removeCallbacks(longClickRunnable)
        animatePressUp()
      }
      MotionEvent.ACTION_DOWN -> {
        shouldExecuteOnClick = true
        shouldExecuteOnLongClick = false
        VibrationEtil.vibrate(v.context, 2, 40)
        animatePressDown()
        tempRect.set(0, 0, v.width, v.height)
        longClickListener?.let {
          // The timer is posted only when a long-click listener exists, so without one
          // shouldExecuteOnLongClick stays false and a release inside the view clicks.
          handler.postDelayed(longClickRunnable, LONG_CLICK_THRESHOLD)
        }
      }
      MotionEvent.ACTION_UP -> {
        VibrationEtil.vibrate(v.context, 1, 200)
        animatePressUp()
        handler.removeCallbacks(longClickRunnable)
        // Clicks only if the long-press timer has not fired and the finger never left the view.
        if (!shouldExecuteOnLongClick && shouldExecuteOnClick) clickListener?.onClick(view)
      }
      MotionEvent.ACTION_MOVE -> {
        // Leaving the view, or moving after a long press, releases the bounce, cancels the pending
        // long click and the click on release, and hands the gesture back.
        if (!isWithinBounds(point) || longClickHasRun) {
          shouldExecuteOnClick = false
          animatePressUp()
          handler.removeCallbacks(longClickRunnable)
          return false
        }
        animatePressDown()
      }
    }
    return true
  }

  private var longClickHasRun = false
  /**
   * Runs after the threshold and springs the view back early. It marks the long click for the end
   * listener to deliver, and longClickHasRun makes any further MOVE abandon the gesture.
   */
  private val longClickRunnable = Runnable {
    longClickHasRun = true
    if (longClickListener != null) animatePressUp()
    shouldExecuteOnLongClick = true
  }

  private fun isWithinBounds(point: Point): Boolean = tempRect.contains(point.x, point.y)

  private val pressSpringAnimation = SpringAnimation(FloatValueHolder(ANIMATION_START_VALUE)).apply {
    spring = SpringForce()
        .setStiffness(900f) // Standard Stiffness is at 1500
        .setDampingRatio(.5f)
    addUpdateListener { _, value: Float, velocity: Float ->
      view.scaleX = value/ANIMATION_START_VALUE
      view.scaleY = value/ANIMATION_START_VALUE
    }
    // The long click is delivered here rather than in the runnable, so it waits for the release
    // bounce to settle.
    addEndListener { _, _, _, _ ->
      Timber.d("click ${shouldExecuteOnClick} long-click ${shouldExecuteOnLongClick}")
      if (shouldExecuteOnLongClick && longClickListener != null) longClickListener.onLongClick(view)
      longClickHasRun = false
    }
  }

  private fun animatePressDown() {
    val viewSizeMax = max(view.width, view.height)
    // Using the larger side keeps that side's shrink near 6dp: if 6dp is 18px and the view is
    // 180px, the ratio is 0.1, the target is 90 and the scale is 0.9.
    val reliefMagnitudePercent = (6f.dpToPx)/viewSizeMax // The equivalent of 6dp relief

    val targetValue = ANIMATION_START_VALUE - (reliefMagnitudePercent * 100)
    pressSpringAnimation.animateToFinalPosition(targetValue)
  }

  private fun animatePressUp() {
    pressSpringAnimation.animateToFinalPosition(ANIMATION_START_VALUE)
  }

  interface ClickListener {
    fun onClick(v: View)
  }

  interface LongClickListener {
    fun onLongClick(v: View)
  }

}

fun View.setBouncyClickListener(clickListener: ((view: View) -> Unit)?) {
  setOnTouchListener(BouncyClickListenerEtil(context, clickListener = object : BouncyClickListenerEtil.ClickListener {
    override fun onClick(v: View) {
      clickListener?.invoke(v)
    }
  }))
}

fun View.setBouncyClickListener(clickListener: View.OnClickListener) {
  setBouncyClickListener { view -> clickListener.onClick(view) }
}

fun View.setBouncyClickListener(clickListener: ((view: View) -> Unit)?, longClickListener: ((view: View) -> Unit)?) {
  // Without a longClickListener no long-press timer runs, so a long tap still clicks.
  setOnTouchListener(BouncyClickListenerEtil(context, clickListener = object : BouncyClickListenerEtil.ClickListener {
    override fun onClick(v: View) {
      clickListener?.invoke(v)
    }
  }, longClickListener = if (longClickListener == null) null else object : BouncyClickListenerEtil.LongClickListener {
    override fun onLongClick(v: View) {
      longClickListener.invoke(v)
    }
  }))
}

/**
 * With no click listener a short tap only bounces; the callback runs after a held press, once the
 * spring settles.
 */
fun View.setBouncyLongClickListener(longClickListener: ((view: View) -> Unit)) {
  setOnTouchListener(BouncyClickListenerEtil(context, clickListener = null, longClickListener = object : BouncyClickListenerEtil.LongClickListener {
    override fun onLongClick(v: View) {
      longClickListener.invoke(v)
    }
  }))
}
