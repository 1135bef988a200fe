package com.alrenex.etils.etil

import android.content.res.Resources
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A ymd is "yyyyMMdd" (e.g. "20180706") in the default time zone, so ymd strings sort by date.
 */
object DateEtil {

  private const val YEAR_MONTH_DAY_FORMAT = "yyyyMMdd"

  private fun yearMonthDayFormat() = SimpleDateFormat(YEAR_MONTH_DAY_FORMAT, Locale.US)

  fun getCalendar(ymd: String): Calendar {
    val calendar = Calendar.getInstance()
    calendar.time = yearMonthDayFormat().parse(ymd)!!
    return calendar
  }

  fun getYearMonthDayCalendar(ymd: String): Calendar = getCalendar(ymd)

  fun getYearMonthDay(calendar: Calendar): String = yearMonthDayFormat().format(calendar.time)

  fun getYearMonthDayString(calendar: Calendar): String = getYearMonthDay(calendar)

  fun getTodayYearMonthDay(): String = getYearMonthDay(getTodayCalendar())

  /**
   * A new Calendar on every call, so callers may change it.
   */
  fun getTodayCalendar(): Calendar = Calendar.getInstance()

  /**
   * The duration in its largest whole unit, e.g. 60 gives "1 minute" and 7200 gives "2 hours".
   */
  fun getTimeString(res: Resources, locale: Locale, seconds: Int): String? {
    val (amount, unit) = when {
      seconds >= 86400 -> seconds / 86400 to "day"
      seconds >= 3600 -> seconds / 3600 to "hour"
      seconds >= 60 -> seconds / 60 to "minute"
      else -> seconds to "second"
    }
    return if (amount == 1) "1 $unit" else "$amount ${unit}s"
  }
}
