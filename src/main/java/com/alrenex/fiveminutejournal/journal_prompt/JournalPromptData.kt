package com.alrenex.fiveminutejournal.journal_prompt

/**
 * Determines what information gets displayed for each JournalPromptViewHolder.
 */
data class JournalPromptData(
    var type: JournalPromptType,
)
