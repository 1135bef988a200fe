package com.alrenex.fiveminutejournal

/**
 * Identifies the camera permission result when it comes back.
 */
const val CAMERA_PERMISSIONS_REQUEST_CODE = 123
