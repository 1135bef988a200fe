/*
 * Marks a day that has no gratitude selfie yet and carries only its day string.
 */
package com.alrenex.fiveminutejournal.gratitude_selfie

open class GratitudeSelfieNewData(ymd: String): GratitudeSelfieData(ymd)
