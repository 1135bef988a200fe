/*
 * Two mutable flags: whether an indicator dot is for morning, and whether it is active.
 */
package com.alrenex.fiveminutejournal

data class IndicatorDotViewModel (
  var isMorning: Boolean,
  var isActive: Boolean
)
