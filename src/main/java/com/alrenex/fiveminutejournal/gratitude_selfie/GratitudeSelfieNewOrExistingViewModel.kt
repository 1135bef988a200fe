/*
 * One list row holding either new-day data or existing-selfie data, chosen by its type.
 */
package com.alrenex.fiveminutejournal.gratitude_selfie

data class GratitudeSelfieNewOrExistingViewModel(
  var type: GratitudeSelfieType,
  var newData: GratitudeSelfieNewData? = null,
  var existingData: GratitudeSelfieExistingData? = null
)
