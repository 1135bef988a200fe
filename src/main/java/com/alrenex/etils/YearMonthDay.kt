/*
 * String extensions that treat a string as a year-month-day date through DateEtil. They shift it
 * by days, parse it to a Calendar, or compare it with today or yesterday.
 */
package com.alrenex.etils

import android.text.TextUtils
import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.etil.getYearMonthDay
import java.util.Calendar

fun String.addDays(numDays: Int): String {
  val calendar = DateEtil.getCalendar(this)
  // Calendar.add rolls over into the next month or year, and a negative numDays moves back.
  calendar.add(Calendar.DAY_OF_YEAR, numDays)
  return DateEtil.getYearMonthDay(calendar)
}

val String.calendar: Calendar
  get() = DateEtil.getCalendar(this)

fun String.isToday(): Boolean {
  return TextUtils.equals(this, DateEtil.getTodayYearMonthDay())
}

/**
 * returns true if this YearMonthDay is the day
 * right before today
 */
fun String.isYesterday(): Boolean {
  val calendar = DateEtil.getTodayCalendar()
  calendar.add(Calendar.DAY_OF_YEAR, -1)
  return TextUtils.equals(this, getYearMonthDay(calendar))
}
