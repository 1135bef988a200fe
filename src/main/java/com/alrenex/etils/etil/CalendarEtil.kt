package com.alrenex.etils.etil

import java.util.Calendar

/**
 * Description: If you want to call `DateEtil.get<some function>(calendar)` instead you can
 * just use `calendar.<some property>` which looks cleaner in my opinion.
 */

val Calendar.yearMonthDay: String
    get() = DateEtil.getYearMonthDay(this)
