/*
 * Carries one mutable ymd string, in the format of its inline example.
 */
package com.alrenex.fiveminutejournal.journal_day

data class JournalDayTitleViewModel(
    var ymd: String // "20180706"
)
