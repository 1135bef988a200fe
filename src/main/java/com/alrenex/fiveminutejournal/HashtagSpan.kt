/*
 * Draws a hashtag as a rounded pill filled with a diagonal gradient between two colours, with the
 * text drawn on top in a separate, smaller paint. The shadow, insets and inner text size all scale
 * from the text size given to the constructor. getSize reserves the width measured with the
 * layout's paint, and draw sizes the pill from that same measurement, so the pill fills exactly
 * the space the hashtag occupies.
 */
package com.alrenex.fiveminutejournal

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.text.style.ReplacementSpan

import com.alrenex.etils.etil.dpToPx
import com.alrenex.etils.eui.FontCache
import com.alrenex.etils.extensions.attributeColor
import com.alrenex.etils.extensions.color

import timber.log.Timber

import kotlin.math.roundToInt

/**
 * One corner radius, converted from 5 dp to pixels, is shared by every pill.
 */
val CORNER_RADIUS = 5f.dpToPx

class HashtagSpan(context: Context, private val startColor: Int, private val endColor: Int, private val textSize: Float) : ReplacementSpan() {
  val textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

  val paddingHorizontal = 0.9f * textSize
  val paddingVertical = 0.1f * textSize
  /**
   * These values are fractions of textSize; for example, textSize 40 gives shadowRadius 4,
   * shadowDY 2, spanPaddingVertical 0.8 and spanPaddingHorizontal 5.6.
   */
  val shadowRadius = 0.10f * textSize
  val shadowDY = 0.05f * textSize
  val spanPaddingVertical = 0.02f * textSize
  val spanPaddingHorizontal = 0.14f * textSize

  init {
    textPaint.color = context.attributeColor(R.attr.bgPrimary)
    // Text inside the pill is three quarters of the surrounding text size.
    textPaint.textSize = 0.75f * textSize
    textPaint.setShadowLayer(shadowRadius, 0f, shadowDY, context.color(R.color.black_t40))
    textPaint.typeface = FontCache.get(context, 38)
  }

  override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float,
                    top: Int, y: Int, bottom: Int, paint: Paint) {
    // The layout's paint is changed here: its alpha is made opaque and its shader is set to the
    // gradient.
    paint.alpha = 255

    // The pill covers the reserved width, inset by spanPaddingHorizontal on each side. For
    // example, x 10, a measured width of 100 and textSize 40 give left 15.6 and right 104.4.
    val spanBounds = RectF(x + spanPaddingHorizontal, top + spanPaddingVertical,
        x + paint.measureText(text, start, end) - spanPaddingHorizontal,
        bottom - spanPaddingVertical)

    // The gradient runs from the pill's top-left corner to its bottom-right corner, and CLAMP
    // holds the end colours beyond those points.
    val shader = LinearGradient(spanBounds.left, spanBounds.top, spanBounds.right, spanBounds.bottom,
        startColor, endColor, Shader.TileMode.CLAMP)
    paint.shader = shader

    canvas.drawRoundRect(spanBounds, CORNER_RADIUS, CORNER_RADIUS, paint)
    Timber.d("spanBounds left ${spanBounds.left} top ${spanBounds.top} right ${spanBounds.right} bottom ${spanBounds.bottom}")

    Timber.d("text width: ${textPaint.measureText(text, start, end)}")
    val textBounds = RectF(x, top.toFloat(), x + textPaint.measureText(text, start, end), bottom.toFloat())

    /**
     * Centered alignment
     */
    val smallerBounds = Rect()
    textPaint.getTextBounds(text.toString(), start, end, smallerBounds)
    val offsetY = (spanBounds.height() - smallerBounds.height().toFloat()) / 2f
    Timber.d("spanBounds.height: ${spanBounds.height()} smallerBounds.height: ${smallerBounds.height()} = $offsetY")

    // Text is centered horizontally in the span and shifted up slightly from the baseline
    canvas.drawText(text, start, end, x + ((spanBounds.width() - smallerBounds.width().toFloat()) / 2f),
        y + (-textSize * 0.15f), textPaint)
  }

  override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int,
                       fm: Paint.FontMetricsInt?): Int {
    // The width comes from the full-size layout paint rather than textPaint, and fm is left
    // untouched, so line width and height match the plain text.
    return paint.measureText(text, start, end).roundToInt()
  }
}
