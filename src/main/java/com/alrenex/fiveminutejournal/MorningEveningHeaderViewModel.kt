/*
 * Holds a header's morning-or-evening flag and optional description text, both mutable.
 */
package com.alrenex.fiveminutejournal

data class MorningEveningHeaderViewModel(
    var isMorning: Boolean,
    var descriptionText: String? = null
)
