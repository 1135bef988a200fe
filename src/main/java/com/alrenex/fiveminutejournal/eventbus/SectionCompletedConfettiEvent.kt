/*
 * Event-bus payload holding one flag, forMorning, for a completed section.
 */
package com.alrenex.fiveminutejournal.eventbus

data class SectionCompletedConfettiEvent(
  var forMorning: Boolean
)
