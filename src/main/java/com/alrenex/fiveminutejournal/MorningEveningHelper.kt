package com.alrenex.fiveminutejournal

import android.content.Context
import com.alrenex.etils.extensions.string
import com.alrenex.etils.extensions.stringWithValue
import java.util.Calendar

/**
 * Determines the [descriptionText] of the [MorningEveningHeaderViewModel]
 */
object MorningEveningHelper {
  /**
   * A null firstName is substituted as an empty string.
   */
  fun getDescriptionText(context: Context, forMorningSection: Boolean, firstName: String?): String {
    // Reads the current hour in the device's default time zone.
    val calendar = Calendar.getInstance()
    val descriptionText: String
    if (forMorningSection) {
      // Hours 0–4 count as both morning and evening, 5–16 only morning, and 17–23 only evening.
      // For example, 3am gives both "is" texts.
      descriptionText = if (calendar.isMorningTime())
        context.stringWithValue(R.string.morning_section_is_morning_description, firstName ?: "")
      else context.string(R.string.morning_section_not_morning_description)
    } else {
      descriptionText = if (calendar.isEveningTime())
        context.string(R.string.evening_section_is_evening_description)
      else context.string(R.string.evening_section_not_evening_description)
    }
    return descriptionText
  }

  /** Let's define Morning time to be before 5pm. Any hour less than 5pm returns true. */
  private fun Calendar.isMorningTime(): Boolean {
    val currentHour = this[Calendar.HOUR_OF_DAY]
    return currentHour < 17
  }

  /** Let's define Evening time to be after 5pm, and before 5am. */
  private fun Calendar.isEveningTime(): Boolean {
    val currentHour = this[Calendar.HOUR_OF_DAY]
    return currentHour >= 17 || currentHour < 5
  }
}
