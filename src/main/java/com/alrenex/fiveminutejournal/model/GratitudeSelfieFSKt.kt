@file:JvmName("GratitudeSelfieFSKt")

package com.alrenex.fiveminutejournal.model

const val GRATITUDE_SELFIE_COLLECTION = "gratitude_selfie"

/**
 * These names must match the GratitudeSelfieFS property names, because Firestore maps fields by
 * property name.
 */
const val FIELD_ID = "id"
const val FIELD_UUID = "uuid"
const val FIELD_YMD = "ymd"
const val FIELD_EXTERNAL_URI = "externalUri"
const val FIELD_THUMBNAIL_URI = "thumbnailUri"
const val FIELD_CAPTION_TEXT = "captionText"
