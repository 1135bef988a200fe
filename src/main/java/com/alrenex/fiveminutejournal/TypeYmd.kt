/*
 * Holds a prompt type and its ymd string together as one value.
 */
package com.alrenex.fiveminutejournal

import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptType

data class TypeYmd(
    var type: JournalPromptType,
    var ymd: String)
