/*
 * Row kinds; value doubles as the adapter's RecyclerView view type.
 */
package com.alrenex.fiveminutejournal.journal_prompt

enum class HeaderOrJournalPromptType(val value: Int) {
  HEADER(1),
  JOURNAL_PROMPT(2),
}
