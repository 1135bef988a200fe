/*
 * Formats a day string into the two date labels shown on gratitude-selfie items, checking whether
 * the day falls in the window of the last seven days.
 */
package com.alrenex.fiveminutejournal.gratitude_selfie

import android.content.Context
import android.widget.TextView

import com.alrenex.etils.addDays
import com.alrenex.etils.isToday
import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.extensions.string
import com.alrenex.fiveminutejournal.R

import java.util.Calendar
import java.util.Locale

import timber.log.Timber

object GratitudeSelfieHelper {
  /**
   * Fills both date labels of one item from the same day string.
   */
  fun initShortAndLongDate(context: Context, ymd: String, shortDate: TextView, longDate: TextView) {
    Timber.d("short date: " + getShortDateString(context, ymd))
    shortDate.text = getShortDateString(context, ymd)
    longDate.text = getLongDateString(ymd)
  }

  // Returns: "Today", "Mon", "Oct 12"
  fun getShortDateString(context: Context, ymd: String): String {
    val calendar = DateEtil.getCalendar(ymd)
    // The strings are compared directly, so a day counts as this week when it sorts at or after
    // the day string seven days before today; the today check runs first.
    val isSameWeek = ymd >= DateEtil.getTodayYearMonthDay().addDays(-7)

    return if (ymd.isToday())
      string(context, R.string.today)
    else if (isSameWeek)
      calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault())
    else
      "${calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault())} ${calendar.get(Calendar.DAY_OF_MONTH)}"
  }

  // Returns: "Nov 2", "2019"
  fun getLongDateString(ymd: String): String {
    val calendar = DateEtil.getCalendar(ymd)
    val isSameWeek = ymd >= DateEtil.getTodayYearMonthDay().addDays(-7)

    // Outside that window the long label shows only the year and the short label shows month and
    // day; inside it the short label shows today or the weekday.
    return if (!isSameWeek)
      calendar.get(Calendar.YEAR).toString()
    else
      "${calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault())} ${calendar.get(Calendar.DAY_OF_MONTH)}"
  }
}
