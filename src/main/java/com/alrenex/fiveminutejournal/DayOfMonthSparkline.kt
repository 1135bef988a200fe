/*
 * A custom view that draws the month of a given year-month-day date as a grid of rounded cells,
 * one per day. Each column is a weekday from Sunday to Saturday, and a new row starts on each
 * Sunday. setYMD must be called before the first draw, because onDraw reads ymdCalendar. Cell
 * size, padding and corner radius all scale with the view's height, and onMeasure derives a size
 * from the same factors. The selected day and weekend days get their own theme colors. The
 * week-amount factors, both zero here, set how much the selected week's row grows and the other
 * rows shrink.
 */
package com.alrenex.fiveminutejournal

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.extensions.attributeColor
import java.util.Calendar

class DayOfMonthSparkline @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

  companion object {
    /**
     * Used only in onMeasure: seven cell sizes plus eight paddings. With a spec size of 100 this
     * gives 7 × 14 + 8 × 5 = 138.
     */
    const val NUM_DAYS = 7
    const val SIZE_SCALE_FACTOR = 14f / 100
    const val PADDING_SCALE_FACTOR = 5f / 100
    const val CORNER_RADIUS_SCALE_FACTOR = 4f / 100
    const val CURRENT_WEEK_AMOUNT_SCALE_FACTOR = 0f / 100
    const val NON_CURRENT_WEEK_AMOUNT_SCALE_FACTOR = 0f / 100
  }

  /**
   * Accessing it before setYMD throws UninitializedPropertyAccessException, so onDraw depends on
   * setYMD having been called.
   */
  private lateinit var ymdCalendar: Calendar
  fun setYMD(ymd: String) {
    this.ymd = ymd
    ymdCalendar = DateEtil.getYearMonthDayCalendar(ymd)
  }

  private val cellPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

  /**
   * Only ymdCalendar is read when drawing; this string is just stored.
   */
  private var ymd: String? = null

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)

    val cellSize = getCellSize()
    val cellPadding = getCellPadding()

    // For a Gregorian calendar, the minimum is 1 and the actual maximum is the length of that
    // month, for example 29 for February in a leap year.
    val startDay: Int = ymdCalendar.getMinimum(Calendar.DAY_OF_MONTH)
    val endDay: Int = ymdCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)

    // Row index of the selected day, or -1 if no day in the walked range matches it.
    val currentWeekRowIndex: Int = getCurrentWeekRowIndex()

    var rowSum = 0
    var extraHeight = 0f

    // walk the days of the shown month, not of the current one
    val tempCalendar: Calendar = ymdCalendar.clone() as Calendar

    for (day in startDay..endDay) {
      tempCalendar.set(Calendar.DAY_OF_MONTH, day)
      val weekDay = tempCalendar[Calendar.DAY_OF_WEEK] // Calendar.SUNDAY is 1, Calendar.SATURDAY is 7

      // Rows advance on Sunday before the cell is placed, so a month starting on a Sunday begins
      // in row 1 and row 0 stays empty.
      if (weekDay == Calendar.SUNDAY) rowSum++

      val isCurrentDay = day == ymdCalendar[Calendar.DAY_OF_MONTH]
      val isWeekend = weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY

      // color varies depending on if it's the current day or a weekend day.
      val color: Int
      if (isCurrentDay) {
        color = context.attributeColor(R.attr.fgPrimaryT80)
      } else if (isWeekend) {
        color = context.attributeColor(R.attr.fgPrimaryT25)
      } else {
        color = context.attributeColor(R.attr.fgPrimaryT15)
      }
      cellPaint.color = color

      // Column comes from the weekday: Sunday is column 0 and Saturday column 6. With height 100
      // (cell 14, padding 5), Wednesday (4) sits at x = 19 × 3 = 57.
      val x: Float = (cellSize + cellPadding) * (weekDay - 1)
      val cornerRadius: Float = height * CORNER_RADIUS_SCALE_FACTOR

      val weekAmount: Float
      // With both factors at zero, every row is cellSize tall; non-zero factors would grow the
      // selected week's row and shrink the others.
      if (rowSum == currentWeekRowIndex) {
        weekAmount = this.getCurrentWeekAmount()
      } else {
        weekAmount = -this.getNonCurrentWeekAmount() // shrink it a bit
      }

      val cellHeight = cellSize + weekAmount
      val y = (cellSize + cellPadding) * rowSum + extraHeight

      // rows below a resized week are shifted by its size change
      if (weekDay == Calendar.SATURDAY) extraHeight += weekAmount
      canvas.drawRoundRect(x, y, x + cellSize, y + cellHeight, cornerRadius, cornerRadius, cellPaint)
    }
  }

  fun getCurrentWeekAmount(): Float {
    return height * CURRENT_WEEK_AMOUNT_SCALE_FACTOR
  }

  fun getNonCurrentWeekAmount(): Float {
    return height * NON_CURRENT_WEEK_AMOUNT_SCALE_FACTOR
  }

  /**
   * Walks the month from its first day and returns the number of Sundays passed before the
   * selected day is reached.
   */
  private fun getCurrentWeekRowIndex(): Int {
    val startDay: Int = ymdCalendar.getMinimum(Calendar.DAY_OF_MONTH)
    val endDay: Int = ymdCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)

    var rowSum = 0

    val tempCalendar: Calendar = ymdCalendar.clone() as Calendar

    for (day in startDay..endDay) {
      tempCalendar.set(Calendar.DAY_OF_MONTH, day)

      val isCurrentDay = day == ymdCalendar[Calendar.DAY_OF_MONTH]
      if (isCurrentDay) {
        return rowSum
      }

      val weekDay = tempCalendar[Calendar.DAY_OF_WEEK] // Calendar.SUNDAY is 1, Calendar.SATURDAY is 7
      if (weekDay == Calendar.SUNDAY) rowSum++
    }
    return -1
  }

  /**
   * The computed size is passed as the first spec, the width, with EXACTLY mode; the incoming
   * height spec is passed through unchanged.
   */
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    val heightSize: Int = MeasureSpec.getSize(heightMeasureSpec)

    val height = (getCellSize(heightSize) * NUM_DAYS) + (getCellPadding(heightSize) * (NUM_DAYS + 1))
    val newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height.toInt(), MeasureSpec.EXACTLY)
    super.onMeasure(newHeightMeasureSpec, heightMeasureSpec)
  }

  /**
   * The default reads the view's current height. onMeasure passes the spec size instead, because
   * height is not yet set during measuring.
   */
  private fun getCellPadding(heightSize: Int = height): Float {
    return heightSize * PADDING_SCALE_FACTOR
  }

  private fun getCellSize(heightSize: Int = height): Float {
    return heightSize * SIZE_SCALE_FACTOR
  }

}
