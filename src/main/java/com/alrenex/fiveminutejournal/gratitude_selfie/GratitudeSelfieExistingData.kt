package com.alrenex.fiveminutejournal.gratitude_selfie

/**
 * The base day key plus an optional caption and two optional URI strings.
 */
class GratitudeSelfieExistingData(
  ymd: String,
  var captionText: String?,
  var externalUri: String?,
  var thumbnailUri: String?
): GratitudeSelfieData(ymd)
