/*
 * Carries one read-only ymd string, unlike the mutable title model.
 */
package com.alrenex.fiveminutejournal.journal_day

class JournalDayViewModel(
    val ymd: String // "20180715"
)
