/*
 * Six prompt slots: three morning, then three evening.
 */
package com.alrenex.fiveminutejournal.journal_prompt

enum class JournalPromptType {
  MORNING_1,
  MORNING_2,
  MORNING_3,
  EVENING_1,
  EVENING_2,
  EVENING_3,
}
