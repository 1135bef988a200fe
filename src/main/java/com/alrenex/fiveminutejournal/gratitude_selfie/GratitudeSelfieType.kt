/*
 * Separates new selfie slots from existing records, each with a fixed integer value.
 */
package com.alrenex.fiveminutejournal.gratitude_selfie

enum class GratitudeSelfieType(val value: Int) {
  NEW(1),
  EXISTING(2),
}
