package com.alrenex.fiveminutejournal

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.alrenex.etils.etil.getDpToPx
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptResources

/**
 * If everything representing morning is active -> bubble the whole thing
 *
 */
class DayTitleIndicatorDotsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

  /**
   * Both sizes are in pixels, converted once from dp when the view is built.
   */
  private val spacingBetweenItems: Int = getDpToPx(3)
  private val dotWidth: Int = getDpToPx(4)

  private val morningDotInactivePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    color = JournalPromptResources.getIndicatorDotMorningInactive(context)
  }
  private val morningDotActivePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    color = JournalPromptResources.getForeground(context, true)
  }

  private val eveningDotInactivePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    color = JournalPromptResources.getIndicatorDotEveningInactive(context)
  }
  private val eveningDotActivePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    color = JournalPromptResources.getForeground(context, false)
  }

  private var indicatorDotViewModels: List<IndicatorDotViewModel>? = null

  fun setIndicatorViewModels(indicatorDotViewModels: List<IndicatorDotViewModel>) {
    this.indicatorDotViewModels = indicatorDotViewModels
    // Measured width depends on how many dots there are, so a new list needs a new measure as well
    // as a redraw.
    requestLayout() // in case the dot widths change
    invalidate()
  }

  override fun onDraw(canvas: Canvas) {
    val inds = indicatorDotViewModels ?: return

    val firstIndexMorningDot = inds.indexOfFirst { it.isMorning }
    val lastIndexMorningDot = inds.indexOfLast { it.isMorning }
    // The whole span from first to last morning dot is checked, so any evening dot inside it must
    // also be active. With no morning dots this is true, but nothing is drawn for them.
    val allMorningDotsActive = if (firstIndexMorningDot >= 0 && firstIndexMorningDot <= lastIndexMorningDot) {
      (firstIndexMorningDot..lastIndexMorningDot).all { inds[it].isActive }
    } else {
      true
    }

    val firstIndexEveningDot = inds.indexOfFirst { !it.isMorning }
    val lastIndexEveningDot = inds.indexOfLast { !it.isMorning }
    val allEveningDotsActive = if (firstIndexEveningDot >= 0 && firstIndexEveningDot <= lastIndexEveningDot) {
      (firstIndexEveningDot..lastIndexEveningDot).all { inds[it].isActive }
    } else {
      true
    }

    /**
     * Draw glowy endcap lines
     * TODO: Also probably distribute the weights between glowy and dots for certain multiples of days (the more days there are, the harder
     * it is to tell which dots are active because of the limited width space - so probably desirable
     * to have glowy velvet overstaying its welcome...
     * So I'm imagining interpolating between some really high glowy number and 0 for the dots as the
     * indicator dots get bigger.)
     */

    // Draw the morning part of the line
    if (firstIndexMorningDot >= 0 && firstIndexMorningDot <= lastIndexMorningDot) {
      for (morningDotIndex in firstIndexMorningDot..lastIndexMorningDot) {
        if (allMorningDotsActive) {
          drawLongOval(firstIndexMorningDot, lastIndexMorningDot, canvas, morningDotActivePaint)
        } else {
          drawIndividualDot(morningDotIndex, inds[morningDotIndex], canvas)
        }
      }
    }

    // Draw the line for the evening part
    if (firstIndexEveningDot >= 0 && firstIndexEveningDot <= lastIndexEveningDot) {
      for (eveningDotIndex in firstIndexEveningDot..lastIndexEveningDot) {
        if (allEveningDotsActive) {
          drawLongOval(firstIndexEveningDot, lastIndexEveningDot, canvas, eveningDotActivePaint)
        } else {
          drawIndividualDot(eveningDotIndex, inds[eveningDotIndex], canvas)
        }
      }
    }
  }

  /**
   * Center of the dot at this index. With 4px dots and 3px spacing, index 2 gives 2 + 8 + 6 = 16.
   */
  private fun getX(index: Int) = getDotWidth().toFloat() / 2 + getDotWidth() * index + spacingBetweenItems * index

  private fun drawLongOval(firstIndex: Int, lastIndex: Int, canvas: Canvas, paint: Paint) {
    // A corner radius of half the height rounds both ends into a pill joining the first and last
    // dot centers.
    canvas.drawRoundRect(getX(firstIndex),
        0f,
        getX(lastIndex) + spacingBetweenItems.toFloat() / 2,
        height.toFloat(),
        height.toFloat() / 2,
        height.toFloat() / 2,
        paint)
  }

  private fun drawIndividualDot(dotIndex: Int, dotViewModel: IndicatorDotViewModel, canvas: Canvas) {
    val cx = getDotWidth().toFloat() / 2 + getDotWidth() * dotIndex + spacingBetweenItems * dotIndex
    // Height is measured as one dot width, so this centers the dot vertically.
    val cy = getDotWidth().toFloat() / 2
    val paint: Paint = if (dotViewModel.isActive) {
      if (dotViewModel.isMorning) morningDotActivePaint else eveningDotActivePaint
    } else {
      if (dotViewModel.isMorning) morningDotInactivePaint else eveningDotInactivePaint
    }

    canvas.drawCircle(cx, cy, getDotWidth().toFloat() / 2, paint)
  }

  /**
   * Width fits every dot plus the spacing between them, height is a single dot; both are exact.
   */
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    val dotWidth = getDotWidth()
    // With 5 dots of 4px and 3px spacing: 20 + 12 = 32. The coerce keeps an empty list at 0
    // instead of -3.
    val desiredWidth = dotWidth * (indicatorDotViewModels?.size ?: 0) + spacingBetweenItems * ((indicatorDotViewModels?.size ?: 0) - 1).coerceAtLeast(0)
    val desiredHeight = getDotWidth()

    super.onMeasure(
        View.MeasureSpec.makeMeasureSpec(desiredWidth, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(desiredHeight, View.MeasureSpec.EXACTLY)
    )
  }

  /**
   * This is 0 while no list is set or while the list is empty. Otherwise it is the fixed dot size.
   */
  private fun getDotWidth(): Int = indicatorDotViewModels?.let { inds ->
    if (inds.size == 0) {
      0
    } else {
      dotWidth
    }
  } ?: 0

}
