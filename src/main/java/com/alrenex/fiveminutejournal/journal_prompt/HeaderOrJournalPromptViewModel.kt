/*
 * One list row: its type decides which optional payload the adapter reads.
 */
package com.alrenex.fiveminutejournal.journal_prompt

data class HeaderOrJournalPromptViewModel(
    var headerOrJournalPromptType: HeaderOrJournalPromptType,
    var headerData: HeaderData? = null,
    var journalPromptData: JournalPromptData? = null
)
