@file:JvmName("HashtagSpanKt")

package com.alrenex.fiveminutejournal

import com.alrenex.etils.etil.dpToPx

/**
 * The corner radius is a fixed 5dp and does not scale with textSize.
 */
val CORNER_RADIUS = 5f.dpToPx
