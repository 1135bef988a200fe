/*
 * Top-level shortcut that formats a calendar's date through DateEtil.getYearMonthDay.
 */
package com.alrenex.etils.etil

import java.util.Calendar

fun getYearMonthDay(calendar: Calendar): String = DateEtil.getYearMonthDay(calendar)
