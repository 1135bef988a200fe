/*
 * Chooses a section header's text from one flag: getTitle reads a string resource and
 * getDescription defers to JournalPromptResources, each picking the morning variant when isMorning
 * is true and the evening one otherwise.
 */
package com.alrenex.fiveminutejournal.journal_prompt

import android.content.Context

import com.alrenex.etils.extensions.string
import com.alrenex.fiveminutejournal.R

/**
 * For "Morning" or "Evening" header
 */
data class HeaderData(
    var isMorning: Boolean
) {
  fun getTitle(context: Context): String {
    return when (isMorning) {
      true -> context.string(R.string.morning_section_title)
      false -> context.string(R.string.evening_section_title)
    }
  }

  fun getDescription(context: Context): String {
    return when (isMorning) {
      true -> JournalPromptResources.getMorningDescription(context)
      false -> JournalPromptResources.getEveningDescription(context)
    }
  }
}
